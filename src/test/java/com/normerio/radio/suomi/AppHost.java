package com.normerio.radio.suomi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The host's part of a launch (Robolectric starts no provider: Picasso's), and waiting for list rows. */
public final class AppHost {
    public static void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main looper until the list with this id shows rows (Volley answers on its own threads). */
    public static RecyclerView waitForRows(Activity activity, int id) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            RecyclerView list = find(activity.getWindow().getDecorView(), id);
            if (list != null && list.getChildCount() > 0) return list;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no rows shown");
    }

    private static RecyclerView find(View view, int id) {
        if (view instanceof RecyclerView && view.getId() == id && view.isShown()) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}

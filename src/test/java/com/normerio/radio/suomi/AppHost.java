package com.normerio.radio.suomi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The host's part of a launch (Robolectric starts no provider: Picasso's), and waiting for results. */
public final class AppHost {
    public static void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Runs the main looper in small steps (network answers and the player's events arrive there from
     * other threads) until the condition holds, for at most about ten seconds; returns whether it held.
     */
    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return condition.getAsBoolean();
    }

    /** The shown list with this id, once it shows rows. */
    public static RecyclerView waitForRows(Activity activity, int id) {
        RecyclerView[] list = new RecyclerView[1];
        if (!until(() -> (list[0] = find(activity.getWindow().getDecorView(), id)) != null && list[0].getChildCount() > 0)) {
            throw new AssertionError("no rows shown");
        }
        return list[0];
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

/*
 * Holds the player bar's views: a cover image, a title, and separate play and pause buttons under
 * a LinearLayout root, all found by id in bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.normerio.radio.suomi.R;

public final class LayoutPlayerBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView cover;
    public final TextView title;
    /**
     * playButton and pauseButton come from the ids main_play and main_pause, so these field names
     * differ from the layout ids.
     */
    public final ImageButton playButton;
    public final ImageButton pauseButton;

    private LayoutPlayerBinding(LinearLayout rootView, ImageView cover, TextView title, ImageButton playButton, ImageButton pauseButton) {
        this.rootView = rootView;
        this.cover = cover;
        this.title = title;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutPlayerBinding bind(View rootView) {
        // The root has to be a LinearLayout for this cast to succeed.
        return new LayoutPlayerBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.cover),
                RequiredViews.find(rootView, R.id.title),
                RequiredViews.find(rootView, R.id.main_play),
                RequiredViews.find(rootView, R.id.main_pause));
    }
}

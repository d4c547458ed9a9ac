package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normerio.radio.suomi.R;

/** Binding of layout player_bar: the station cover and title with play and pause buttons. */
public final class PlayerBarBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView cover;

    public final TextView title;

    public final ImageView playButton;

    public final ImageView pauseButton;

    private PlayerBarBinding(LinearLayout rootView, ImageView cover, TextView title, ImageView playButton,
                             ImageView pauseButton) {
        this.rootView = rootView;
        this.cover = cover;
        this.title = title;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PlayerBarBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.main_play;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.main_pause;
            ImageView pauseButton = ViewBindings.findChildViewById(rootView, id);
            if (pauseButton == null) {
                break missingId;
            }
            return new PlayerBarBinding((LinearLayout) rootView, cover, title, playButton, pauseButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

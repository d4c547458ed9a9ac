/*
 * Same shape as the favourite popup but for the popup_options layout: favourite and share text
 * actions under a LinearLayout root, found by the same two ids.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.normerio.radio.suomi.R;

public final class PopupOptionsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView favoriteButton;
    public final TextView shareButton;

    private PopupOptionsBinding(LinearLayout rootView, TextView favoriteButton, TextView shareButton) {
        this.rootView = rootView;
        this.favoriteButton = favoriteButton;
        this.shareButton = shareButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PopupOptionsBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root gets no LayoutParams from its layout_ attributes. The
        // root must also be a LinearLayout for bind's cast.
        return bind(inflater.inflate(R.layout.popup_options, null, false));
    }

    public static PopupOptionsBinding bind(View rootView) {
        return new PopupOptionsBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.favorite_button),
                RequiredViews.find(rootView, R.id.share_button));
    }
}

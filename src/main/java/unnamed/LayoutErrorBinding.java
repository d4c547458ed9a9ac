/*
 * Wraps the error layout: a LinearLayout root holding an error text and a retry button, both
 * looked up by id in bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.normerio.radio.suomi.R;

public final class LayoutErrorBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView errorText;
    public final ImageButton retryButton;

    private LayoutErrorBinding(LinearLayout rootView, TextView errorText, ImageButton retryButton) {
        this.rootView = rootView;
        this.errorText = errorText;
        this.retryButton = retryButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutErrorBinding bind(View rootView) {
        // Only a LinearLayout root passes this cast; any other view type throws
        // ClassCastException.
        return new LayoutErrorBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.error_text),
                RequiredViews.find(rootView, R.id.retry_button));
    }
}

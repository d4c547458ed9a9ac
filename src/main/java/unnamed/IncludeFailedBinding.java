/*
 * Wraps the included failure panel, a LinearLayout with a message text and a retry button. The
 * screen bindings call bind with the view found at include_failed.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.normerio.radio.suomi.R;

public final class IncludeFailedBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView failedMessage;
    public final ImageButton failedRetry;

    private IncludeFailedBinding(LinearLayout rootView, TextView failedMessage, ImageButton failedRetry) {
        this.rootView = rootView;
        this.failedMessage = failedMessage;
        this.failedRetry = failedRetry;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static IncludeFailedBinding bind(View rootView) {
        // A root that is not a LinearLayout makes the cast throw ClassCastException.
        return new IncludeFailedBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.failed_message),
                RequiredViews.find(rootView, R.id.failed_retry));
    }
}

/*
 * Binds the splash layout, a RelativeLayout root with a progress bar and a loading text, to typed
 * fields. inflate builds the view tree and then calls bind. bind looks up each required child by
 * id and throws with the missing view's resource name if one is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normerio.radio.suomi.R;

public final class SplashBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ProgressBar progressBar;

    public final TextView tvLoading;

    private SplashBinding(RelativeLayout rootView,
                          ProgressBar progressBar, TextView tvLoading) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.tvLoading = tvLoading;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SplashBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    public static SplashBinding inflate(LayoutInflater inflater,
                                        ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the inflated root rather than the parent, so bind
        // works on the right view; when attachToParent is true, parent must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SplashBinding bind(View rootView) {
        // Remembers the id of the last looked-up view for the error message
        int id;
        missingId:
        {
            // id is set before each lookup, so breaking out of the block leaves id naming the view
            // that was not found.
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tv_loading;
            TextView tvLoading = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so a root of any other type throws
            // ClassCastException.
            return new SplashBinding((RelativeLayout) rootView, progressBar, tvLoading);
        }
        // For example, a missing tv_loading gives a message ending in that view's full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

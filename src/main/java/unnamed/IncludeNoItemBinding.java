/*
 * The no-item panel is one TextView, so the root and noItemMessage are the same view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.normerio.radio.suomi.R;

public final class IncludeNoItemBinding implements ViewBinding {
    private final TextView rootView;

    public final TextView noItemMessage;

    private IncludeNoItemBinding(TextView rootView) {
        this.rootView = rootView;
        this.noItemMessage = rootView;
    }

    public TextView getRoot() {
        return rootView;
    }

    public static IncludeNoItemBinding bind(View rootView) {
        // Any root other than a TextView makes the cast throw.
        return new IncludeNoItemBinding((TextView) rootView);
    }
}

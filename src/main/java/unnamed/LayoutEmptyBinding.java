/*
 * The empty-state layout is a single TextView, so the root and emptyText are one view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.normerio.radio.suomi.R;

public final class LayoutEmptyBinding implements ViewBinding {
    private final TextView rootView;

    public final TextView emptyText;

    private LayoutEmptyBinding(TextView rootView) {
        this.rootView = rootView;
        this.emptyText = rootView;
    }

    public TextView getRoot() {
        return rootView;
    }

    public static LayoutEmptyBinding bind(View rootView) {
        // bind accepts only a TextView root; anything else fails the cast.
        return new LayoutEmptyBinding((TextView) rootView);
    }
}

/*
 * Wraps a layout whose root view is itself the Toolbar, so both fields refer to that one view.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.normerio.radio.suomi.R;

public final class ToolbarBinding implements ViewBinding {
    private final Toolbar rootView;

    public final Toolbar toolbar;

    private ToolbarBinding(Toolbar rootView) {
        this.rootView = rootView;
        this.toolbar = rootView;
    }

    public Toolbar getRoot() {
        return rootView;
    }

    public static ToolbarBinding bind(View rootView) {
        // A root that is not a Toolbar throws ClassCastException here.
        return new ToolbarBinding((Toolbar) rootView);
    }
}

/*
 * Wraps the root of the inflated fragment_sleep_timer layout. The constructor is private and there
 * is no bind method, so inflate is the only way to get one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.normerio.radio.suomi.R;

/** Binding of layout fragment_sleep_timer, whose views the code does not look up. */
public final class FragmentSleepTimerBinding implements ViewBinding {
    private final View rootView;

    private FragmentSleepTimerBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentSleepTimerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sleep_timer, parent, false);
        // Adding the root by hand needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentSleepTimerBinding(root);
    }
}

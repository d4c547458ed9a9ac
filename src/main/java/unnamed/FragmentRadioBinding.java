/*
 * Typed view holder for the fragment_radio layout, with the same shape as the category screen: a
 * swipe-to-refresh list, a failure panel with a retry button, and a no-item message. inflate
 * creates the views and bind collects them by id. The included panels get their own bindings,
 * whose bind methods cast the included roots.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.normerio.radio.suomi.R;

public final class FragmentRadioBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;
    public final FrameLayout lytFailed;
    public final IncludeFailedBinding includeFailed;
    public final FrameLayout lytNoItem;
    public final IncludeNoItemBinding includeNoItem;

    private FragmentRadioBinding(FrameLayout rootView, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, FrameLayout lytFailed, IncludeFailedBinding includeFailed, FrameLayout lytNoItem, IncludeNoItemBinding includeNoItem) {
        this.rootView = rootView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.lytFailed = lytFailed;
        this.includeFailed = includeFailed;
        this.lytNoItem = lytNoItem;
        this.includeNoItem = includeNoItem;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentRadioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; the parent only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_radio, parent, false);
        // The root is added by hand only on request; a true flag with a null parent fails at
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRadioBinding bind(View rootView) {
        // Casting the root to FrameLayout means bind accepts only the root of this layout;
        // include_failed must be a LinearLayout and include_no_item a TextView for the nested
        // binds.
        return new FragmentRadioBinding((FrameLayout) rootView,
                RequiredViews.find(rootView, R.id.swipe_refresh_layout),
                RequiredViews.find(rootView, R.id.recycler_view),
                RequiredViews.find(rootView, R.id.lyt_failed),
                IncludeFailedBinding.bind(RequiredViews.find(rootView, R.id.include_failed)),
                RequiredViews.find(rootView, R.id.lyt_no_item),
                IncludeNoItemBinding.bind(RequiredViews.find(rootView, R.id.include_no_item)));
    }
}

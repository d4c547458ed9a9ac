/*
 * Builds a typed view set for fragment_tab by looking up its four child views by id. bind stops at
 * the first view that is absent and throws with that view's resource name, so a layout change that
 * drops or renames one fails at bind rather than later.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.normerio.radio.suomi.R;

/** Binding of layout fragment_tab: app bar with toolbar and tabs over a view pager. */
public final class FragmentTabBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final AppBarLayout appBarLayout;

    public final Toolbar toolbar;

    public final TabLayout tabLayout;

    public final ViewPager viewPager;

    private FragmentTabBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout, Toolbar toolbar,
                               TabLayout tabLayout, ViewPager viewPager) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static FragmentTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the root is added to it below only when
        // asked.
        View root = inflater.inflate(R.layout.fragment_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentTabBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so on any break it holds the id of the first view not
        // found. The label and the String below share a name but live in separate namespaces.
        missingId:
        {
            id = R.id.app_bar_layout;
            // ViewBindings.findChildViewById searches the views below rootView, not rootView
            // itself, and returns null when none has the id.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            return new FragmentTabBinding((CoordinatorLayout) rootView, appBarLayout, toolbar, tabLayout, viewPager);
        }
        // getResourceName gives package:id/name, so a missing toolbar yields a message ending in
        // id/toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

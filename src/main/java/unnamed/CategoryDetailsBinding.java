/*
 * Binds activity_category_details, a list screen with a toolbar, a pull-to-refresh list, loading,
 * error and empty states, a player bar and a banner container. bind looks up each required view
 * through RequiredViews.find and hands four of them to nested bindings, which then look up their
 * own children. The private constructor only stores what bind found, and inflate passes a root
 * created without a parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.normerio.radio.suomi.R;

public final class CategoryDetailsBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final AppBarLayout contentLayout;
    public final ToolbarBinding toolbarLayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;
    public final ProgressBar loadingView;
    /**
     * errorLayout and emptyLayout are nested bindings, while emptyView is a separate frame found
     * by its own id.
     */
    public final LayoutErrorBinding errorLayout;
    public final FrameLayout emptyView;
    public final LayoutEmptyBinding emptyLayout;
    /**
     * playerBar and playerLayout are two views found by different ids here, whereas in
     * ActivityMainBinding playerBar is the player layout's own root.
     */
    public final FrameLayout playerBar;
    public final LayoutPlayerBinding playerLayout;
    public final FrameLayout adViewContainer;

    private CategoryDetailsBinding(CoordinatorLayout rootView, AppBarLayout contentLayout, ToolbarBinding toolbarLayout, SwipeRefreshLayout swipeRefresh, RecyclerView recyclerView, ProgressBar loadingView, LayoutErrorBinding errorLayout, FrameLayout emptyView, LayoutEmptyBinding emptyLayout, FrameLayout playerBar, LayoutPlayerBinding playerLayout, FrameLayout adViewContainer) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.toolbarLayout = toolbarLayout;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        this.errorLayout = errorLayout;
        this.emptyView = emptyView;
        this.emptyLayout = emptyLayout;
        this.playerBar = playerBar;
        this.playerLayout = playerLayout;
        this.adViewContainer = adViewContainer;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static CategoryDetailsBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_category_details, null, false));
    }

    public static CategoryDetailsBinding bind(View rootView) {
        // The root is cast, so activity_category_details must have a CoordinatorLayout at its root
        // or a ClassCastException follows. Java evaluates the arguments left to right, so the
        // views are looked up in the order listed.
        return new CategoryDetailsBinding((CoordinatorLayout) rootView,
                RequiredViews.find(rootView, R.id.content_layout),
                ToolbarBinding.bind(RequiredViews.find(rootView, R.id.toolbar_layout)),
                RequiredViews.find(rootView, R.id.swipe_refresh),
                RequiredViews.find(rootView, R.id.recycler_view),
                RequiredViews.find(rootView, R.id.loading_view),
                LayoutErrorBinding.bind(RequiredViews.find(rootView, R.id.error_layout)),
                RequiredViews.find(rootView, R.id.empty_view),
                LayoutEmptyBinding.bind(RequiredViews.find(rootView, R.id.empty_layout)),
                RequiredViews.find(rootView, R.id.player_bar),
                LayoutPlayerBinding.bind(RequiredViews.find(rootView, R.id.player_layout)),
                RequiredViews.find(rootView, R.id.ad_view_container));
    }
}

/*
 * Holds the views of the fragment_favorite layout: the favourites list and a text view for when
 * there are none. inflate builds the tree and passes the root to bind, which finds both children
 * by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.normerio.radio.suomi.R;

public final class FragmentFavoriteBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final RecyclerView recyclerView;
    public final TextView emptyView;

    private FragmentFavoriteBinding(FrameLayout rootView, RecyclerView recyclerView, TextView emptyView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentFavoriteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; the parent only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_favorite, parent, false);
        // attachToParent true needs a non-null parent, as addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFavoriteBinding bind(View rootView) {
        // bind casts the root to FrameLayout, so any other root type throws ClassCastException.
        return new FragmentFavoriteBinding((FrameLayout) rootView,
                RequiredViews.find(rootView, R.id.recycler_view),
                RequiredViews.find(rootView, R.id.empty_view));
    }
}

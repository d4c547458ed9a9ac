/*
 * Binds one trending-list row. bind() casts the root to a LinearLayout, looks up five child views
 * by ID and keeps them all in public final fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.normerio.radio.suomi.R;

public final class TrendItemListBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout itemLayout;
    public final ImageView radioImage;
    public final TextView radioName;
    public final TextView categoryName;
    public final TextView count;
    public final ImageButton actionButton;

    private TrendItemListBinding(LinearLayout rootView, ImageView radioImage, TextView radioName, TextView categoryName, TextView count, ImageButton actionButton) {
        this.rootView = rootView;
        // The root is also exposed as itemLayout; both fields name the same LinearLayout.
        this.itemLayout = rootView;
        this.radioImage = radioImage;
        this.radioName = radioName;
        this.categoryName = categoryName;
        this.count = count;
        this.actionButton = actionButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static TrendItemListBinding bind(View rootView) {
        // Arguments are evaluated left to right, so the cast runs first, then the five lookups in
        // order. A root of another type throws ClassCastException, and the first missing child
        // throws NullPointerException naming its resource ID, before any binding is built.
        return new TrendItemListBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.radio_image),
                RequiredViews.find(rootView, R.id.radio_name),
                RequiredViews.find(rootView, R.id.category_name),
                RequiredViews.find(rootView, R.id.count),
                RequiredViews.find(rootView, R.id.action_button));
    }
}

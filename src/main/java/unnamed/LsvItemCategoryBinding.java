/*
 * Holds one category row: a square icon and a name under a LinearLayout root. bind finds the two
 * children by id.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.normerio.radio.suomi.R;
import com.normerio.radio.suomi.utilities.SquareImageView;

public final class LsvItemCategoryBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout itemLayout;
    public final SquareImageView iconImage;
    public final TextView nameText;

    private LsvItemCategoryBinding(LinearLayout rootView, SquareImageView iconImage, TextView nameText) {
        this.rootView = rootView;
        // itemLayout is the root itself, so a listener on it covers the whole row.
        this.itemLayout = rootView;
        this.iconImage = iconImage;
        this.nameText = nameText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LsvItemCategoryBinding bind(View rootView) {
        // The cast requires a LinearLayout root.
        return new LsvItemCategoryBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.icon_image),
                RequiredViews.find(rootView, R.id.name_text));
    }
}

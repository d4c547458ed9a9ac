/*
 * Holds the views of one station row in the list: an image, a name, a category and a more button
 * under a LinearLayout root. bind finds the four children by id.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.normerio.radio.suomi.R;

public final class ItemRadioBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout itemLayout;
    public final ImageView imageView;
    public final TextView nameText;
    public final TextView categoryText;
    public final ImageButton moreButton;

    private ItemRadioBinding(LinearLayout rootView, ImageView imageView, TextView nameText, TextView categoryText, ImageButton moreButton) {
        this.rootView = rootView;
        // itemLayout is the root itself, not a child, so RadioItemAdapter's click listener on it
        // covers the whole row, while moreButton gets its own listener.
        this.itemLayout = rootView;
        this.imageView = imageView;
        this.nameText = nameText;
        this.categoryText = categoryText;
        this.moreButton = moreButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemRadioBinding bind(View rootView) {
        // The root must be a LinearLayout or the cast throws.
        return new ItemRadioBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.image_view),
                RequiredViews.find(rootView, R.id.name_text),
                RequiredViews.find(rootView, R.id.category_text),
                RequiredViews.find(rootView, R.id.more_button));
    }
}

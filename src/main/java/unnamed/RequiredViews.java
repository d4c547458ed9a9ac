package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** The view lookup of the hand-written bindings: a missing view fails with its ID's name. */
final class RequiredViews {
    private RequiredViews() {
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View rootView, int id) {
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return (T) view;
    }
}

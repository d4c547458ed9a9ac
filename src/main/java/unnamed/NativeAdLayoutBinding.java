/*
 * Wraps the native ad row. The FrameLayout root doubles as adContainer, which RadioItemAdapter
 * makes visible once an ad arrives, and it holds the template view that shows the ad.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.KDNative;
import com.normerio.radio.suomi.R;

public final class NativeAdLayoutBinding implements ViewBinding {
    public final FrameLayout adContainer;
    public final KDNative nativeTemplate;

    private NativeAdLayoutBinding(FrameLayout adContainer, KDNative nativeTemplate) {
        this.adContainer = adContainer;
        this.nativeTemplate = nativeTemplate;
    }

    public FrameLayout getRoot() {
        return adContainer;
    }

    public static NativeAdLayoutBinding bind(View rootView) {
        // Unlike the other bindings, an absent nativeTemplate raises nothing here:
        // findChildViewById returns null and the field then holds null.
        return new NativeAdLayoutBinding((FrameLayout) rootView, ViewBindings.findChildViewById(rootView, R.id.nativeTemplate));
    }
}

/*
 * Checks the native ad row in two ways. With AdLoadErrorListener on the loader, a failed load
 * hides the row's ad container. Each of the three KDNative templates shows the ad's star rating.
 * The templates are chosen through the kd_template_type attribute and filled with a NativeAd that
 * has text, a 4.0 rating and no advertiser or icon.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.google.android.ads.nativetemplates.KDNative;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.normerio.radio.suomi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdRowTest {
    @Test
    public void rowHidesOnNoFill() {
        Context context = RuntimeEnvironment.getApplication();
        NativeAdLayoutBinding row = NativeAdLayoutBinding.bind(LayoutInflater.from(context).inflate(R.layout.native_ad_layout, null));
        new AdLoader.Builder(context, AdUtils.INSTANCE.getNativeAdUnitId(context))
                .withAdListener(new AdLoadErrorListener(row)).build().loadAd(AdUtils.INSTANCE.adRequest());
        // Still visible right after loadAd: the failed load reaches the listener only when the
        // main looper runs.
        assertEquals(View.VISIBLE, row.adContainer.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row.adContainer.getVisibility());
    }

    @Test
    public void eachTemplateShowsTheAdsStarRating() {
        NativeAd rated = new NativeAd() {
            @Override public String getHeadline() { return "Headline"; }
            @Override public String getBody() { return "Body"; }
            @Override public String getCallToAction() { return "Open"; }
            @Override public String getAdvertiser() { return null; }
            @Override public String getStore() { return "Store"; }
            @Override public Double getStarRating() { return 4.0; }
            @Override public Image getIcon() { return null; }
        };
        for (String template : new String[]{"@layout/small_size", "@layout/medium_size", "@layout/full_size"}) {
            KDNative view = new KDNative(RuntimeEnvironment.getApplication(),
                    Robolectric.buildAttributeSet().addAttribute(R.attr.kd_template_type, template).build());
            view.setNativeAd(rated);
            RatingBar stars = view.findViewById(R.id.rating_bar);
            // The template name is the assertion message, so a failure names the layout.
            assertEquals(template, 4f, stars.getRating(), 0f);
            assertEquals(template, View.VISIBLE, stars.getVisibility());
        }
    }
}

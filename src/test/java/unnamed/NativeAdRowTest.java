package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdLoader;
import com.normerio.radio.suomi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        assertEquals(View.VISIBLE, row.adContainer.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row.adContainer.getVisibility());
    }
}

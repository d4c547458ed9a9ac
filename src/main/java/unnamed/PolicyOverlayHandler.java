package unnamed;

import android.view.View;

import com.google.android.gms.internal.ads.*;

import java.util.Map;

public final class PolicyOverlayHandler implements dj3 {
  /** Makes the policy validator overlay view of the given ad visible. */
  @Override
  public final void a(Object ad, Map map) {
    // map is not read.
    b54 unifiedRef = (b54) ad;
    nq7.b("Show native ad policy validator overlay.");
    unifiedRef.L().setVisibility(View.VISIBLE);
  }
}

/*
 * Wraps each accepted value, cast to String, in a new Bundle under the key "mediaUrl" and passes
 * that Bundle to d on the owner's a field.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

import android.os.Bundle;

import java.util.function.Consumer;

public final class MediaUrlConsumer implements Consumer {
  public final y35 owner;

  public MediaUrlConsumer(y35 owner) {
    this.owner = owner;
  }

  @Override
  public final void accept(Object value) {
    String url = (String) value;
    Bundle bundle = new Bundle();
    bundle.putString("mediaUrl", url);
    owner.a.d(bundle);
  }
}

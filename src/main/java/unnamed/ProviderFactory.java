/*
 * Creates a new w25 on each b() call from the current values of the provider and context fields,
 * cast to jm3 and wi, plus ak6.c().
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

public final class ProviderFactory implements mj7 {
  private final fk7 provider;
  private final fk7 context;

  public ProviderFactory(
      fk7 provider,
      fk7 context,
      fk7 publisherId) {
    this.provider = provider;
    this.context = context;
  }

  @Override
  public final Object b() {
    return new w25(
        (jm3) provider.b(),
        (wi) context.b(),
        ak6.c());
  }
}

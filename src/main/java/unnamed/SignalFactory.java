/*
 * Creates a new y18 on each b() call from the current values of three providers, cast to ka5, the
 * signal generation c type and String.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

public final class SignalFactory implements mj7 {
  private final fk7 config;
  private final fk7 generator;
  private final fk7 key;

  public SignalFactory(
      fk7 config,
      fk7 generator,
      fk7 key) {
    this.config = config;
    this.generator = generator;
    this.key = key;
  }

  @Override
  public final Object b() {
    return new y18(
        (ka5) config.b(),
        (com.google.android.gms.ads.nonagon.signalgeneration.c) generator.b(),
        (String) key.b());
  }
}

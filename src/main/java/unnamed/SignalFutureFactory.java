/*
 * An n66 whose a() reports 17 and whose b() passes a task to the executor's V, returning its bo0.
 * The task asks the signal provider for a request JSON built from config.f and the ad unit id,
 * then for a response JSON, and pairs them in a y06.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

import org.json.JSONObject;

public final class SignalFutureFactory implements n66 {
  private final p07 executor;
  private final n85 signalProvider;
  private final bh6 config;
  private final String adUnitId;

  public SignalFutureFactory(
      p07 executor,
      n85 signalProvider,
      bh6 config,
      String adUnitId) {
    this.executor = executor;
    this.signalProvider = signalProvider;
    this.config = config;
    this.adUnitId = adUnitId;
  }

  @Override
  public final int a() {
    return 17;
  }

  @Override
  public final bo0 b() {
    return executor.V(
        () -> {
          // The request JSON is fetched before the response JSON; both calls run inside the task
          // given to V, not in b() itself.
          JSONObject requestJson =
              signalProvider.b(config.f, adUnitId);
          JSONObject responseJson = signalProvider.a();
          return new y06(requestJson, responseJson);
        });
  }
}

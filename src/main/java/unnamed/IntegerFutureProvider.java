/*
 * Supplies one signal, reported with type 57, by querying an integer from DeviceUtils with the
 * stored context and wrapping it in an IntegerSignal.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

import android.content.Context;

import java.util.concurrent.Callable;

public final class IntegerFutureProvider implements SignalSource {
   private final SignalExecutor executor;
   private final Context context;

   IntegerFutureProvider(SignalExecutor executor, Context context) {
      this.executor = executor;
      this.context = context;
   }

   @Override
   public final int getSignalType() {
      return 57;
   }

   @Override
   public final SignalFuture collectSignal() {
      // The query runs inside the callable, when the executor runs it; collectSignal only returns
      // the executor's future.
      Callable callable = () -> {
         AdServices.getDeviceUtils();
         Integer value = DeviceUtils.queryInteger(this.context);
         return new IntegerSignal(value);
      };
      return this.executor.submit(callable);
   }
}

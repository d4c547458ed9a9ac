/*
 * Builds a new TimedTask on each get call from a task config, a scheduled executor and a timeout
 * read from the flag store at that moment.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

import java.util.concurrent.ScheduledExecutorService;

public final class TimedTaskProvider implements DependencyFactory {

    private final DependencyProvider configSupplier;
    private final DependencyProvider executorSupplier;

    public TimedTaskProvider(DependencyProvider configSupplier, DependencyProvider executorSupplier) {
        this.configSupplier = configSupplier;
        this.executorSupplier = executorSupplier;
    }

    @Override
    public final Object get() {

        // The config supplier itself must be a TaskConfigProvider, while the executor supplier's
        // result is cast to ScheduledExecutorService.
        TaskConfig config = ((TaskConfigProvider) configSupplier).get();
        ScheduledExecutorService executor = (ScheduledExecutorService) executorSupplier.get();
        // The Integer flag is read on every call and widened to long, so a changed flag affects
        // only tasks built afterwards.
        long timeout = ((Integer) FlagStore.getInstance().getValue(AdFlags.TIMED_TASK_TIMEOUT)).intValue();

        return new TimedTask(config, timeout, executor);
    }
}

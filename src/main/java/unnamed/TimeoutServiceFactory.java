/*
 * Builds a new v46 on each b() call from one of two components, the ya3.ac setting widened to long
 * and a scheduled executor.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public final class TimeoutServiceFactory implements mj7 {
  private final fk7 bannerProvider;
  private final fk7 viewProvider;
  private final fk7 idsProvider;
  private final fk7 executorProvider;

  public TimeoutServiceFactory(
      fk7 bannerProvider,
      fk7 viewProvider,
      fk7 idsProvider,
      fk7 executorProvider) {
    this.bannerProvider = bannerProvider;
    this.viewProvider = viewProvider;
    this.idsProvider = idsProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public final Object b() {
    // bannerProvider is cast to wz5 and its b() called directly, so it must be a wz5; both
    // components are fetched before the choice is made.
    uz5 bannerComponent = ((wz5) bannerProvider).b();
    r06 viewComponent = (r06) viewProvider.b();
    List ids = (List) idsProvider.b();
    ScheduledExecutorService executor =
        (ScheduledExecutorService) executorProvider.b();
    // Example: ids ["12", "54"] selects the view component, while ["12"] or an empty list selects
    // the banner component.
    return ids.contains("54")
        ? new v46(
            viewComponent,
            (long) (Integer) sc3.c().a(ya3.ac),
            executor)
        : new v46(
            bannerComponent,
            (long) (Integer) sc3.c().a(ya3.ac),
            executor);
  }
}

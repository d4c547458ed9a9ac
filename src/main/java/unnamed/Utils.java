package unnamed;

public abstract class Utils {
  /**
   * Does nothing, so callers can rely on it having no side effects.
   */
  public static void noop() {
    // No-op method
  }
}

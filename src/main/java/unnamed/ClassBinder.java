package unnamed;

public interface ClassBinder {

  /**
   * Returns a ClassBinder, so bind calls can be chained.
   */
  ClassBinder bind(Class type, g41 binding);
}

package unnamed;

/** Whether a screen holds a binding to the player service. */
public final class ServiceState {
    private static boolean bound;

    public static boolean isBound() {
        return bound;
    }

    public static void setBound(boolean value) {
        bound = value;
    }
}

package unnamed;

/** The player's play action (notification button and state) and whether its service runs. */
public final class RadioConfig {
    private static boolean serviceRunning;

    public static String androidPlayPauseAction() {
        return "Play";
    }

    public static void setServiceRunning(boolean running) {
        serviceRunning = running;
    }
}

// Stands in for the game client: the lucky wheel watch.
package app.sync;

public final class WheelWatcher {
    private static WheelWatcher instance;
    /** Set while the wheel's results come to the bot. */
    public static boolean enabled;
    public static boolean handled;

    public static WheelWatcher getInstance() {
        if (instance == null) {
            instance = new WheelWatcher();
        }
        return instance;
    }

    public void refresh() {
        handled = false;
    }

    public static void finish() {
        handled = true;
    }
}

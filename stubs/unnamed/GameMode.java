// Stands in for the game client: the lucky wheel watch.
package unnamed;

public final class GameMode {
    private static GameMode instance;
    /** Set while the wheel's results come to the bot. */
    public static boolean betMode;
    public static boolean handled;

    public static GameMode getInstance() {
        if (instance == null) {
            instance = new GameMode();
        }
        return instance;
    }

    public void onEnter() {
        handled = false;
    }

    public static void updateView() {
        handled = true;
    }
}

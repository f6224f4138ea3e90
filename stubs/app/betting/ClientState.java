// Stands in for the game client: the lucky wheel watch.
package app.betting;

public final class ClientState {
    private static ClientState instance;
    /** Set while the wheel's results come to the bot. */
    public static boolean waiting;
    public static boolean handled;

    public static ClientState getInstance() {
        if (instance == null) {
            instance = new ClientState();
        }
        return instance;
    }

    public void reset() {
        handled = false;
    }

    public static void markHandled() {
        handled = true;
    }
}

// Stands in for the game client: the game's main class.
package betting.angelchip.main;

import app.betting.EventListener;
import app.betting.Message;

public final class Game implements EventListener {
    public static Object activeDialog;
    public static Object currentScreen;
    public static int tick;
    public static EventListener mainListener = new Game();
    public static Popup popup = new Popup();

    public static void closeDialog() {
        activeDialog = null;
    }

    public void onEvent(int type, Object obj) {
        System.out.println("  [game] command " + type);
    }

    /** The amount prompt. */
    public static final class Popup {
        public String title;
        public Message command;

        public void show(String title, Message command, int type) {
            this.title = title;
            this.command = command;
            System.out.println("  [prompt] " + title + " / " + command.label + " -> " + command.action);
        }
    }
}

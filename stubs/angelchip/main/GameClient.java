// Stands in for the game client: the game's main class.
package angelchip.main;

import unnamed.EventListener;
import unnamed.Message;

public final class GameClient implements EventListener {
    public static Object session;
    public static Object screen;
    public static int tick;
    public static EventListener handler = new GameClient();
    public static Sender sender = new Sender();

    public static void closeSession() {
        session = null;
    }

    public void handleEvent(int type, Object obj) {
        System.out.println("  [game] command " + type);
    }

    /** The amount prompt. */
    public static final class Sender {
        public String title;
        public Message command;

        public void dispatch(String title, Message command, int type) {
            this.title = title;
            this.command = command;
            System.out.println("  [prompt] " + title + " / " + command.label + " -> " + command.action);
        }
    }
}

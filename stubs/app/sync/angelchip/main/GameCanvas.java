// Stands in for the game client: the game's main class.
package app.sync.angelchip.main;

import app.sync.CommandListener;
import app.sync.Command;

public final class GameCanvas implements CommandListener {
    public static Object currentDialog;
    public static Object currentScreen;
    public static int tick;
    public static CommandListener instance = new GameCanvas();
    public static InputDialog inputDialog = new InputDialog();

    public static void endDialog() {
        currentDialog = null;
    }

    public void onEvent(int type, Object obj) {
        System.out.println("  [game] command " + type);
    }

    /** The amount prompt. */
    public static final class InputDialog {
        public String title;
        public Command command;

        public void show(String title, Command command, int type) {
            this.title = title;
            this.command = command;
            System.out.println("  [prompt] " + title + " / " + command.label + " -> " + command.action);
        }
    }
}

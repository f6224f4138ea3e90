// Stands in for the game client: a command: label, listener, action and data.
package app.sync;

public final class Command {
    public String label;
    public CommandListener listener;
    public int action;
    public Object data;

    public Command(String label, CommandListener listener, int action, Object data) {
        this.label = label;
        this.listener = listener;
        this.action = action;
        this.data = data;
    }
}

// Stands in for the game client: a command: label, listener, action and data.
package unnamed;

public final class Message {
    public String label;
    public EventListener listener;
    public int action;
    public Object data;

    public Message(String label, EventListener listener, int action, Object data) {
        this.label = label;
        this.listener = listener;
        this.action = action;
        this.data = data;
    }
}

// Stands in for the game client: what receives a command.
package unnamed;

public interface EventListener {
    void handleEvent(int type, Object obj);
}

// Stands in for the game client: what receives a command.
package app.betting;

public interface EventListener {
    void onEvent(int type, Object obj);
}

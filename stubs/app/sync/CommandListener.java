// Stands in for the game client: what receives a command.
package app.sync;

public interface CommandListener {
    void onEvent(int type, Object obj);
}

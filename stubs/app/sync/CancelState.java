// Stands in for the game client: the cancel flag.
package app.sync;

public final class CancelState {
    public static boolean cancelled;
}

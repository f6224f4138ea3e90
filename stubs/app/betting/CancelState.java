// Stands in for the game client: the cancel flag.
package app.betting;

public final class CancelState {
    public static boolean cancelled;
}

// Stands in for the game client: the cancel flag.
package unnamed;

public final class CancelState {
    public static boolean cancelled;
}

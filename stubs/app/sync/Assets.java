// Stands in for the game client: sprite kinds.
package app.sync;

public final class Assets {
    public static final int iconSheet = 1;
}

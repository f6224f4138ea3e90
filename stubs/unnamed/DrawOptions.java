// Stands in for the game client: sprite kinds.
package unnamed;

public final class DrawOptions {
    public static final int defaultOptions = 1;
}

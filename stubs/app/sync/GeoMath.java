// Stands in for the game client: the straight-line distance.
package app.sync;

public final class GeoMath {
    public static int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.hypot(x2 - x1, y2 - y1);
    }
}

// Stands in for the game client: the map state.
package app.sync;

import java.util.Vector;

public final class GameState {
    public static int mapId = -1, zoneId = -1;
    /** Maps where every zone counts as the same place. */
    public static Vector anyZoneMaps = new Vector();
    public static boolean active;

    public static boolean ignoresZone(int mapId) {
        return anyZoneMaps.contains(Integer.valueOf(mapId));
    }

    public static void clearState() {
        mapId = -1;
        zoneId = -1;
    }
}

// Stands in for the game client: the map state.
package app.betting;

import java.util.Vector;

public final class GameConfig {
    public static int currentMapId = -1, currentZoneId = -1;
    /** Maps where every zone counts as the same place. */
    public static Vector anyZoneMaps = new Vector();
    public static boolean pending;

    public static boolean isAnyZoneMap(int mapId) {
        return anyZoneMaps.contains(Integer.valueOf(mapId));
    }

    public static void reset() {
        currentMapId = -1;
        currentZoneId = -1;
    }
}

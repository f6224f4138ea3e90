// Stands in for the game client: the map state.
package unnamed;

import java.util.Vector;

public final class LocationInfo {
    public static int gameId = -1, modeId = -1;
    /** Maps where every zone counts as the same place. */
    public static Vector anyZoneMaps = new Vector();
    public static boolean active;

    public static boolean isEnabled(int mapId) {
        return anyZoneMaps.contains(Integer.valueOf(mapId));
    }

    public static void onReset() {
        gameId = -1;
        modeId = -1;
    }
}

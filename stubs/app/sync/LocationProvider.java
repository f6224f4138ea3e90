// Stands in for the game client: a char in the map; getPlayer() is the player.
package app.sync;

public class LocationProvider {
    private static LocationProvider instance;
    public String name;
    public int id, x, y, coins;

    public static LocationProvider getPlayer() {
        if (instance == null) {
            instance = new LocationProvider();
        }
        return instance;
    }

    public static void walkTo(int x, int y) {
        GameService.getInstance().move(x, y);
        getPlayer().x = x;
        getPlayer().y = y;
    }

    public static Location currentFix() {
        return new Location(getPlayer().x, getPlayer().y);
    }
}

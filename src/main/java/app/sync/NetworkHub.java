package app.sync;

/**
 * A task the game runs once per frame through tick(). onLoad() makes it the running task and
 * records where the player stands.
 */
public abstract class NetworkHub {
    public static NetworkHub activeLink;
    private static boolean busy;
    public int counter;
    public int mapId, zoneId, targetX, targetY;
    public boolean anyZone;

    public void onLoad() {
        activeLink = this;
        PeerRegistry.currentAuto = this;
        targetX = LocationProvider.getPlayer().x;
        targetY = LocationProvider.getPlayer().y;
    }

    public final void tick() {
        counter++;
        update();
    }

    protected abstract void update();

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    public static boolean isBusy() {
        return busy;
    }

    public static void setBusy(boolean b) {
        busy = b;
    }

    public void travelTo(int map, int zone, int x, int y) {
        GameService.getInstance().changeMap(map, zone);
        LocationProvider.walkTo(x, y);
    }
}

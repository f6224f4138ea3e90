package app.betting;

/**
 * A task the game runs once per frame through tick(). The start method makes it the running task
 * and records where the player stands.
 */
public abstract class BaseTask {
    public static BaseTask current;
    private static boolean blocked;
    public int version;
    public int mapId, zoneId, targetX, targetY;
    public boolean anyZone;

    public void initFromSettings() {
        current = this;
        Camera.currentTask = this;
        targetX = Player.getInstance().x;
        targetY = Player.getInstance().y;
    }

    public final void tick() {
        version++;
        updateBetting();
    }

    protected abstract void updateBetting();

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    public static boolean isBlocked() {
        return blocked;
    }

    public static void setBlocked(boolean b) {
        blocked = b;
    }

    public void goTo(int map, int zone, int x, int y) {
        MessageSender.getInstance().changeMap(map, zone);
        Player.walkTo(x, y);
    }
}

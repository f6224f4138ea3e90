package unnamed;

/**
 * A task the game runs once per frame through tick(). setup() makes it the running task and
 * records where the player stands, in subMode and extra.
 */
public abstract class TimedTask {
    public static TimedTask task;
    private static boolean paused;
    public int version;
    public int gameId, mode, subMode, extra;
    public boolean enabled;

    public void setup() {
        task = this;
        GameSession.currentGame = this;
        subMode = PlayerProfile.getInstance().posX;
        extra = PlayerProfile.getInstance().posY;
    }

    public final void tick() {
        version++;
        onTick();
    }

    protected abstract void onTick();

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void setPaused(boolean b) {
        paused = b;
    }

    public void send(int game, int mode, int x, int y) {
        PacketSender.getInstance().changeMap(game, mode);
        PlayerProfile.moveTo(x, y);
    }
}

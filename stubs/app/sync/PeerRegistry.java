// Stands in for the game client: the settings the bot reads, and small helpers.
package app.sync;

import java.util.Random;
import java.util.Vector;
import java.util.regex.Pattern;

public final class PeerRegistry {
    public static String broadcastText = "";
    public static int wheelEnabled, betMode, wheelType, betSecond;
    public static int normalMin, normalMax, vipMin, vipMax;
    public static GameService chat = GameService.getInstance();
    public static NetworkHub currentAuto;
    public static boolean overrideX, overrideY, overrideZ;
    public static int forcedX, forcedY, forcedZ;
    /** The party's names, and the connection to it (null when there is none). */
    public static Vector names = new Vector();
    public static Object server;
    private static Random random = new Random();

    public static String[] split(String text, String separator) {
        return text.split(Pattern.quote(separator), -1);
    }

    public static int randomBetween(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public static void sendPrivateMessage(String name, String text) { GameService.getInstance().sendPrivateMessage(name, text); }
    public static void sendMessage(String name, String text) { GameService.getInstance().sendMessage(name, text); }

    /** The game redraws its settings panel here; there is no panel to redraw. */
    public static void tick() {
    }

    public static void stopAuto() {
        currentAuto = null;
        NetworkHub.activeLink = null;
    }
}

// Stands in for the game client: the settings the bot reads, and small helpers.
package unnamed;

import java.util.Random;
import java.util.Vector;
import java.util.regex.Pattern;

public final class GameSession {
    public static String rawMessages = "";
    public static int sessionActive, botMode, vipMode, maxDuration;
    public static int normalLow, normalHigh, vipLow, vipHigh;
    public static PacketSender chat = PacketSender.getInstance();
    public static TimedTask currentGame;
    public static boolean overrideX, overrideY, overrideZ;
    public static int overrideXValue, overrideYValue, overrideZValue;
    /** The party's names, and the connection to it (null when there is none). */
    public static Vector playerNames = new Vector();
    public static Object connection;
    private static Random random = new Random();

    public static String[] split(String text, String separator) {
        return text.split(Pattern.quote(separator), -1);
    }

    public static int randomBetween(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public static void warn(String name, String text) { PacketSender.getInstance().warn(name, text); }
    public static void tell(String name, String text) { PacketSender.getInstance().tell(name, text); }

    /** The game redraws its settings panel here; there is no panel to redraw. */
    public static void refresh() {
    }

    public static void abortBet() {
        currentGame = null;
        TimedTask.task = null;
    }
}

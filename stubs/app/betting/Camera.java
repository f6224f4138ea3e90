// Stands in for the game client: the settings the bot reads, and small helpers.
package app.betting;

import java.util.Random;
import java.util.Vector;
import java.util.regex.Pattern;

public final class Camera {
    public static String chatText = "";
    public static int autoJoin, betMode, roomType, betSecond;
    public static int normalBetMin, normalBetMax, vipBetMin, vipBetMax;
    public static MessageSender chat = MessageSender.getInstance();
    public static BaseTask currentTask;
    public static boolean hasOverrideX, hasOverrideY, hasOverrideZ;
    public static int overrideX, overrideY, overrideZ;
    /** The party's names, and the connection to it (null when there is none). */
    public static Vector peerNames = new Vector();
    public static Object active;
    private static Random random = new Random();

    public static String[] split(String text, String separator) {
        return text.split(Pattern.quote(separator), -1);
    }

    public static int randomBetween(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public static void sendPrivate(String name, String text) { MessageSender.getInstance().sendPrivate(name, text); }
    public static void sendNotice(String name, String text) { MessageSender.getInstance().sendNotice(name, text); }

    /** The game redraws its settings panel here; there is no panel to redraw. */
    public static void refresh() {
    }

    public static void stopTask() {
        currentTask = null;
        BaseTask.current = null;
    }
}

// Stands in for the game client: the trade and lucky wheel screen.
package unnamed;

import angelchip.main.GameClient;
import java.util.Vector;

public class GameRoom {
    private static GameRoom instance;
    public static boolean isHost;
    /** The partner's item slots in the trade. */
    public static Object[] slots;
    /** The party, and the chars in the map. */
    public static Vector peers = new Vector();
    public static Vector chars = new Vector();
    public static Vector shown = new Vector();
    public Message enterHandler, exitHandler;
    /** Own and partner's xu, then own and partner's trade step (0 nothing, 1 offered, 2 locked). */
    public int feeHeld, betAmount, pendingCount, itemCount;
    public String wheelResult;

    public static GameRoom getInstance() {
        if (instance == null) {
            instance = new GameRoom();
        }
        return instance;
    }

    public static PlayerProfile playerAt(int id) {
        for (int i = 0; i < chars.size(); i++) {
            if (((PlayerProfile) chars.elementAt(i)).id == id) {
                return (PlayerProfile) chars.elementAt(i);
            }
        }
        return null;
    }

    public static void announce(String text) {
        shown.addElement(text);
        System.out.println("  [info] " + text);
    }

    public void refreshBet() {
        pendingCount = 1;
        PacketSender.getInstance().offerTrade(feeHeld);
    }

    public void confirmBet() {
        pendingCount = 2;
        PacketSender.getInstance().agreeTrade();
    }

    public void clearBets() {
        isHost = false;
        GameClient.screen = this;
    }

    public void onResult(String name, short duration, String title, short flags, String tag, short kind, String result, String extra, byte code) {
        wheelResult = result;
        GameClient.screen = this;
    }

    public void resetAll() {
        wheelResult = null;
    }
}

// Stands in for the game client: the trade and lucky wheel screen.
package app.sync;

import app.sync.angelchip.main.GameCanvas;
import java.util.Vector;

public class PeerTable {
    private static PeerTable instance;
    public static boolean tradeOpen;
    /** The partner's item slots in the trade. */
    public static Object[] partnerItems;
    /** The party, and the chars in the map. */
    public static Vector entries = new Vector();
    public static Vector chars = new Vector();
    public static Vector shown = new Vector();
    public Command leftCommand, rightCommand;
    /** Own and partner's xu, then own and partner's trade step (0 nothing, 1 offered, 2 locked). */
    public int offeredCoins, partnerCoins, myTradeState, partnerTradeState;
    public String wheelResult;

    public static PeerTable getInstance() {
        if (instance == null) {
            instance = new PeerTable();
        }
        return instance;
    }

    public static LocationProvider findChar(int id) {
        for (int i = 0; i < chars.size(); i++) {
            if (((LocationProvider) chars.elementAt(i)).id == id) {
                return (LocationProvider) chars.elementAt(i);
            }
        }
        return null;
    }

    public static void showInfo(String text) {
        shown.addElement(text);
        System.out.println("  [info] " + text);
    }

    public void lockTrade() {
        myTradeState = 1;
        GameService.getInstance().offerTrade(offeredCoins);
    }

    public void confirmTrade() {
        myTradeState = 2;
        GameService.getInstance().agreeTrade();
    }

    public void show() {
        tradeOpen = false;
        GameCanvas.currentScreen = this;
    }

    public void showLuckyWheel(String name, short duration, String title, short flags, String tag, short kind, String result, String extra, byte code) {
        wheelResult = result;
        GameCanvas.currentScreen = this;
    }

    public void close() {
        wheelResult = null;
    }
}

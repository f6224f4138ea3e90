// Stands in for the game client: the trade and lucky wheel screen.
package app.betting;

import betting.angelchip.main.Game;
import java.util.Vector;

public class Table {
    private static Table instance;
    public static boolean tradeOpen;
    /** The partner's item slots in the trade. */
    public static Object[] tradeItems;
    /** The party, and the chars in the map. */
    public static Vector entries = new Vector();
    public static Vector chars = new Vector();
    public static Vector shown = new Vector();
    public Message leftCommand, rightCommand;
    /** Own and partner's xu, then own and partner's trade step (0 nothing, 1 offered, 2 locked). */
    public int ownXu, partnerXu, ownTradeState, partnerTradeState;
    public String wheelResult;

    public static Table getInstance() {
        if (instance == null) {
            instance = new Table();
        }
        return instance;
    }

    public static Player findPlayer(int id) {
        for (int i = 0; i < chars.size(); i++) {
            if (((Player) chars.elementAt(i)).id == id) {
                return (Player) chars.elementAt(i);
            }
        }
        return null;
    }

    public static void showMessage(String text) {
        shown.addElement(text);
        System.out.println("  [info] " + text);
    }

    public void confirmTrade() {
        ownTradeState = 1;
        MessageSender.getInstance().offerTrade(ownXu);
    }

    public void lockTrade() {
        ownTradeState = 2;
        MessageSender.getInstance().agreeTrade();
    }

    public void refreshScreen() {
        tradeOpen = false;
        Game.currentScreen = this;
    }

    public void handleResult(String name, short duration, String title, short flags, String tag, short kind, String result, String extra, byte code) {
        wheelResult = result;
        Game.currentScreen = this;
    }

    public void closePanel() {
        wheelResult = null;
    }
}

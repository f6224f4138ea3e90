// Stands in for the game client: the network service to the game server.
package app.betting;

import host.Server;

public final class MessageSender extends Server {
    private static MessageSender instance;

    public static MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    /** Wheel request: 100 bet, 101 join; type 1 normal, 0 VIP. */
    public void send(short command, String text, byte type) { record("vxmm " + command + " " + text + " " + type); }
    public void send(String text) { record("chat " + text); }
    public void sendPrivate(String name, String text) { record("private " + name + ": " + text); }
    public void sendNotice(String name, String text) { record("notice " + name + ": " + text); }
    public void acceptTradeRequest(int id) { record("trade accept request " + id); }
    public void declineTrade() { record("trade decline request"); }
    public void cancelTrade() { record("trade cancel"); }
    public void offerTrade(int xu) { record("trade offer " + xu); }
    public void agreeTrade() { record("trade agree"); }
    public void changeMap(int map, int zone) { record("map " + map + " zone " + zone); }
    public void move(int x, int y) { record("move " + x + " " + y); }
}

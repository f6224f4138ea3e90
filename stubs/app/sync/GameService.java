// Stands in for the game client: the network service to the game server.
package app.sync;

import host.Server;

public final class GameService extends Server {
    private static GameService instance;

    public static GameService getInstance() {
        if (instance == null) {
            instance = new GameService();
        }
        return instance;
    }

    /** Wheel request: 100 bet, 101 join; type 1 normal, 0 VIP. */
    public void sendLuckyWheel(short command, String text, byte type) { record("vxmm " + command + " " + text + " " + type); }
    public void send(String text) { record("chat " + text); }
    public void sendPrivateMessage(String name, String text) { record("private " + name + ": " + text); }
    public void sendMessage(String name, String text) { record("notice " + name + ": " + text); }
    public void acceptTrade(int id) { record("trade accept request " + id); }
    public void declineTrade() { record("trade decline request"); }
    public void cancelTrade() { record("trade cancel"); }
    public void offerTrade(int xu) { record("trade offer " + xu); }
    public void agreeTrade() { record("trade agree"); }
    public void changeMap(int map, int zone) { record("map " + map + " zone " + zone); }
    public void move(int x, int y) { record("move " + x + " " + y); }
}

// Stands in for the game client: the network service to the game server.
package unnamed;

import host.Server;

public final class PacketSender extends Server {
    private static PacketSender instance;

    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /** Wheel request: 100 bet, 101 join; type 1 normal, 0 VIP. */
    public void send(short command, String text, byte type) { record("vxmm " + command + " " + text + " " + type); }
    public void sendChat(String text) { record("chat " + text); }
    public void warn(String name, String text) { record("private " + name + ": " + text); }
    public void tell(String name, String text) { record("notice " + name + ": " + text); }
    public void acceptTrade(int id) { record("trade accept request " + id); }
    public void cancelAll() { record("trade decline request"); }
    public void sendSkip() { record("trade cancel"); }
    public void offerTrade(int xu) { record("trade offer " + xu); }
    public void agreeTrade() { record("trade agree"); }
    public void changeMap(int map, int zone) { record("map " + map + " zone " + zone); }
    public void move(int x, int y) { record("move " + x + " " + y); }
}

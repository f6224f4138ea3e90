// Stands in for the game client: the network service to the game server. Each request is recorded as a
// readable line and printed; nothing answers for the server.
package unnamed;

import java.util.Vector;

public final class PacketSender {
    private static PacketSender instance;
    public Vector requests = new Vector();

    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    private void record(String line) {
        requests.addElement(line);
        System.out.println("  -> " + line);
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

// Stands in for the game client: its link to the game server. Each request is recorded as a
// readable line and printed; nothing answers for the server.
package host;

import java.util.Vector;

public class Server {
    public Vector requests = new Vector();

    protected void record(String line) {
        requests.addElement(line);
        System.out.println("  -> " + line);
    }
}

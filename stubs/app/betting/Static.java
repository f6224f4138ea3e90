// Stands in for the game client: the class registry.
package app.betting;

import java.util.Vector;

public final class Static {
    public static Vector registered = new Vector();

    public static void regClass(int id) {
        registered.addElement(Integer.valueOf(id));
    }
}

// Stands in for the game client: the painter; it keeps what was drawn.
package host;

import java.util.Vector;

public class Canvas {
    public int color;
    public Vector drawn = new Vector();

    public void setColor(int color) {
        this.color = color;
    }

    public void fillRect(int x, int y, int width, int height) {
        drawn.addElement("rect " + x + " " + y + " " + width + " " + height + " #" + Integer.toHexString(color));
    }
}

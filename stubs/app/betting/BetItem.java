// Stands in for the game client: item art; the art is missing, so an icon is a blank placeholder.
package app.betting;

public final class BetItem {
    public static void draw(Graphics g, int sprite, int x, int y, int anchor, int type) {
        g.drawn.addElement("icon " + sprite + " " + x + " " + y);
    }
}

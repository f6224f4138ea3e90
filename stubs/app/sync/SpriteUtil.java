// Stands in for the game client: item art; the art is missing, so an icon is a blank placeholder.
package app.sync;

public final class SpriteUtil {
    public static void drawFrame(Painter g, int sprite, int x, int y, int anchor, int type) {
        g.drawn.addElement("icon " + sprite + " " + x + " " + y);
    }
}

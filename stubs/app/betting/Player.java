// Stands in for the game client: a char in the map; getInstance() is the player.
package app.betting;

public class Player {
    private static Player instance;
    public String name;
    public int id, x, y, xu;

    public static Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    public static void walkTo(int x, int y) {
        MessageSender.getInstance().move(x, y);
        getInstance().x = x;
        getInstance().y = y;
    }
}

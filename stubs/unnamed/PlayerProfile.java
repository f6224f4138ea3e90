// Stands in for the game client: a char in the map; getInstance() is the player.
package unnamed;

public class PlayerProfile {
    private static PlayerProfile instance;
    public String name;
    public int id, posX, posY, coins;

    public static PlayerProfile getInstance() {
        if (instance == null) {
            instance = new PlayerProfile();
        }
        return instance;
    }

    public static void moveTo(int x, int y) {
        PacketSender.getInstance().move(x, y);
        getInstance().posX = x;
        getInstance().posY = y;
    }

    public static Location currentLocation() {
        return new Location(getInstance().posX, getInstance().posY);
    }
}

// Stands in for the game client: the owner of an item icon.
package unnamed;

public final class ItemOwner {
    public int bounds;
}

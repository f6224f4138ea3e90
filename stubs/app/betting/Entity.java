// Stands in for the game client: the owner of an item icon.
package app.betting;

public final class Entity {
    public int sprite;
}

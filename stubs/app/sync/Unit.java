// Stands in for the game client: the owner of an item icon.
package app.sync;

public final class Unit {
    public int iconId;
}

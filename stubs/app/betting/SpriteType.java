// Stands in for the game client: sprite kinds.
package app.betting;

public final class SpriteType {
    public static final int COOLDOWN = 1;
}

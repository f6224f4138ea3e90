/*
 * Holds a cooldown indicator's state and draws it: render paints the host sprite, then shades its
 * 18x18 cell until durationMs has passed since startTime, alternating shades while flashing.
 * Anchor getters prefer camera overrides.
 */
package app.betting;

import betting.angelchip.main.Game;

public final class CooldownOverlay {

    public Entity host;
    public short itemId;
    public int count;
    public int frame;
    public int durationMs;
    public long startTime;
    public int anchorX, anchorY, anchorZ;
    public int layer;
    public Slot[] slots;
    public boolean flashing = false;
    public final void render(int x, int y, Graphics g){
	// Draw the host's sprite
	BetItem.draw(g, host.sprite, x, y, 0, SpriteType.COOLDOWN);

	// While cooling down, shade the 18x18 cell; the shaded part shrinks
	// from the top as time elapses
	long elapsed = System.currentTimeMillis() - startTime;
	if (elapsed < durationMs) {
	    g.setColor(0x333333);
	    // Ticks where tick%6 is 3, 4 or 5 use the lighter shade, so flashing alternates every
	    // three ticks.
	    if (flashing && (Game.tick % 6) > 2)
		g.setColor(0x444444);
	    // Elapsed is a long, so the multiplication cannot overflow int. For example, 500 of 1000
	    // ms gives h=9, leaving the lower half shaded.
	    int h = (int)(elapsed * 18 / durationMs);
	    g.fillRect(x - 9, y-9+h, 18, 18-h);
	} else {
	    // Flashing resets once the cooldown expires.
	    flashing = false;
	}
    }

    public final boolean isCoolingDown() {
	return System.currentTimeMillis() - startTime < durationMs;
    }

    public final int getAnchorX() { return Camera.hasOverrideX ? Camera.overrideX : anchorX; }
    public final int getAnchorY() { return Camera.hasOverrideY ? Camera.overrideY : anchorY; }
    public final int getAnchorZ() { return Camera.hasOverrideZ ? Camera.overrideZ : anchorZ; }

}

/*
 * Tracks one item's cooldown from a start timestamp and duration. It draws the item with a
 * shrinking overlay while the cooldown runs, and gives a position whose axes can each be replaced
 * by session-wide overrides. render and isCoolingDown use the same elapsed-time test.
 */
package unnamed;

import angelchip.main.GameClient;

public final class CooldownIndicator {
  public ItemOwner owner;
  public short index;
  public int counter;
  public int bonusCount;
  public int cooldownMillis;
  public long startTime;
  public int defaultX;
  public int defaultY;
  public int defaultZ;
  public int sizeLimit;
  public ItemEntry[] items;
  public boolean flashing = false;

  // Draws the item and, while cooling down, a shaded overlay that shrinks as the cooldown elapses.
  public final void render (final int x, final int y, final Painter canvas) {
    Item.drawItem(canvas, this.owner.bounds, x, y, 0, DrawOptions.defaultOptions);
    final long elapsed;
    if ((elapsed = System.currentTimeMillis () - this.startTime) < this.cooldownMillis) {
      canvas.setColor (0x333333);
      // Since tick % 6 is 3 to 5 for half of each six-tick cycle, the shade alternates every three
      // ticks.
      if (this.flashing && GameClient.tick % 6 > 2) {
        canvas.setColor (0x444444);
      }
      // For example, a 1000 ms cooldown with 500 ms elapsed gives filled = 9, so the overlay
      // covers the lower 9 of the 18 pixels centred on x and y.
      final int filled = (int) (elapsed * 18 / this.cooldownMillis);
      canvas.fillRect (x - 9, y - 9 + filled, 18, 18 - filled);
    } else {
      // Flashing is only cleared when a render happens after the cooldown has ended.
      this.flashing = false;
    }
  }

  public final boolean isCoolingDown () {
    if (System.currentTimeMillis () - this.startTime < this.cooldownMillis) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Each axis getter returns the GameSession override value when that axis's flag is set, and the
   * stored default otherwise.
   */
  public final int getX() {
    if (GameSession.overrideX) {
      return GameSession.overrideXValue;
    }
    return this.defaultX;
  }

  public final int getY() {
    if (GameSession.overrideY) {
      return GameSession.overrideYValue;
    }
    return this.defaultY;
  }

  public final int getZ() {
    if (GameSession.overrideZ) {
      return GameSession.overrideZValue;
    }
    return this.defaultZ;
  }
}

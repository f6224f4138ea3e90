/*
 * Holds one cooldown's owner, timing and position, draws the owner's icon with a dark overlay that
 * shrinks as time passes, and reports whether the cooldown is still running. Each position read
 * can be replaced by a shared value from PeerRegistry.
 */
package app.sync;

import app.sync.angelchip.main.GameCanvas;

public final class CooldownIndicator
{
    public Unit owner;
    public short resourceType;
    public int amount;
    public int category;
    public int durationMs;
    public long startTime;
    public int posX;
    public int posY;
    public int posZ;
    public int name;
    public Icon[] icons;
    public boolean flashing = false;

    public void render(int x, int y, Painter g)
    {
        SpriteUtil.drawFrame(g, this.owner.iconId, x, y, 0, Assets.iconSheet);
        // Elapsed time is wall-clock milliseconds since startTime; once it reaches durationMs,
        // render stops drawing the overlay and clears flashing.
        final long elapsed = System.currentTimeMillis() - this.startTime;
        if (elapsed < this.durationMs)
        {
            g.setColor(0x333333);
            // blink to a lighter shade every few ticks while flashing
            if (this.flashing && GameCanvas.tick % 6 > 2)
            {
                g.setColor(0x444444);
            }
            // overlay shrinks from the top as the cooldown elapses
            final int h = (int)(elapsed * 18L / this.durationMs);
            g.fillRect(x - 9, y - 9 + h, 18, 18 - h);
        }
        else
        {
            this.flashing = false;
        }
    }

    public boolean isCoolingDown()
    {
        return System.currentTimeMillis() - this.startTime < this.durationMs;
    }

    public int resolveX()
    {
        // Each axis checks its own override flag.
        return (PeerRegistry.overrideX ? PeerRegistry.forcedX : this.posX);
    }

    public int resolveY()
    {
        return (PeerRegistry.overrideY ? PeerRegistry.forcedY : this.posY);
    }

    public int resolveZ()
    {
        return (PeerRegistry.overrideZ ? PeerRegistry.forcedZ : this.posZ);
    }
}

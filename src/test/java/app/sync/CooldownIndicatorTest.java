/*
 * Checks CooldownIndicator's drawing and anchor methods against a recording Painter, setting the
 * static GameCanvas.tick and PeerRegistry override fields directly; these statics are shared with
 * other tests.
 */
package app.sync;

import static org.junit.jupiter.api.Assertions.*;

import app.sync.angelchip.main.GameCanvas;
import org.junit.jupiter.api.Test;

class CooldownIndicatorTest {
    @Test
    void theShadeShrinksAndFlashesWhileCoolingDown() {
        CooldownIndicator shade = new CooldownIndicator();
        shade.owner = new Unit();
        shade.owner.iconId = 12;
        shade.durationMs = 100000;
        // Half of the 100000 ms duration has passed, and the expected shade below is 18 wide and 9
        // high at x 31, which is 9 left of the icon's x of 40.
        shade.startTime = System.currentTimeMillis() - 50000;
        shade.flashing = true;
        Painter g = new Painter();
        // Each render adds the icon and then the shade, so the second shade is at index 3; only
        // the tick changes between renders, and the colour goes from #333333 to #444444.
        GameCanvas.tick = 2;
        shade.render(40, 60, g);
        GameCanvas.tick = 4;
        shade.render(40, 60, g);
        assertEquals("icon 12 40 60", g.drawn.get(0));
        assertEquals("rect 31 60 18 9 #333333", g.drawn.get(1));
        assertEquals("rect 31 60 18 9 #444444", g.drawn.get(3));
        assertTrue(shade.isCoolingDown());

        // This leaves 110000 ms behind the start, past the 100000 ms duration, so render draws
        // only the icon and clears flashing.
        shade.startTime -= 60000;
        g.drawn.clear();
        shade.render(40, 60, g);
        assertEquals(1, g.drawn.size());
        assertFalse(shade.flashing);
        assertFalse(shade.isCoolingDown());
    }

    @Test
    void theCameraOverridesReplaceTheAnchors() {
        CooldownIndicator shade = new CooldownIndicator();
        shade.posX = 1;
        shade.posY = 2;
        shade.posZ = 3;
        PeerRegistry.overrideY = true;
        PeerRegistry.forcedY = 20;
        assertEquals(1, shade.resolveX());
        assertEquals(20, shade.resolveY());
        assertEquals(3, shade.resolveZ());
        // The flag is static, so it is put back for the other tests.
        PeerRegistry.overrideY = false;
    }
}

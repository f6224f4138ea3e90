/*
 * Checks CooldownIndicator's drawing and anchor methods with a recording Painter, setting the
 * static GameClient.tick and GameSession's Y override directly.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import angelchip.main.GameClient;
import org.junit.jupiter.api.Test;

class CooldownIndicatorTest {
    @Test
    void theShadeShrinksAndFlashesWhileCoolingDown() {
        CooldownIndicator shade = new CooldownIndicator();
        shade.owner = new ItemOwner();
        shade.owner.bounds = 12;
        shade.cooldownMillis = 100000;
        // 50000 of the 100000 ms cooldown has passed, and the expected shade is 18 wide and 9 high
        // at x 31, which is 9 left of the icon's 40.
        shade.startTime = System.currentTimeMillis() - 50000;
        shade.flashing = true;
        Painter g = new Painter();
        GameClient.tick = 2;
        shade.render(40, 60, g);
        // Each render draws the icon and then the shade, so the second shade is at index 3;
        // changing the tick from 2 to 4 changes its colour.
        GameClient.tick = 4;
        shade.render(40, 60, g);
        assertEquals("icon 12 40 60", g.drawn.get(0));
        assertEquals("rect 31 60 18 9 #333333", g.drawn.get(1));
        assertEquals("rect 31 60 18 9 #444444", g.drawn.get(3));
        assertTrue(shade.isCoolingDown());

        // 110000 ms is now past the 100000 ms cooldown, so only the icon is drawn and flashing is
        // cleared.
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
        shade.defaultX = 1;
        shade.defaultY = 2;
        shade.defaultZ = 3;
        GameSession.overrideY = true;
        GameSession.overrideYValue = 20;
        assertEquals(1, shade.getX());
        assertEquals(20, shade.getY());
        assertEquals(3, shade.getZ());
        // The static flag is put back for the other tests.
        GameSession.overrideY = false;
    }
}

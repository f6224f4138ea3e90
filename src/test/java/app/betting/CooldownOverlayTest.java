/*
 * Checks how CooldownOverlay draws a shaded rect over its host's icon while a cooldown runs, and
 * how its anchors give way to the Camera override.
 */
package app.betting;

import static org.junit.jupiter.api.Assertions.*;

import betting.angelchip.main.Game;
import org.junit.jupiter.api.Test;

class CooldownOverlayTest {
    @Test
    void theShadeShrinksAndFlashesWhileCoolingDown() {
        CooldownOverlay shade = new CooldownOverlay();
        shade.host = new Entity();
        shade.host.sprite = 12;
        shade.durationMs = 100000;
        // Half of the 100,000 ms has passed: the rect is 18 wide and 9 high, starting 9 left of
        // the icon's x.
        shade.startTime = System.currentTimeMillis() - 50000;
        shade.flashing = true;
        Graphics g = new Graphics();
        // The rect colour follows Game.tick: tick 2 draws #333333 and tick 4 #444444.
        Game.tick = 2;
        shade.render(40, 60, g);
        Game.tick = 4;
        shade.render(40, 60, g);
        assertEquals("icon 12 40 60", g.drawn.get(0));
        assertEquals("rect 31 60 18 9 #333333", g.drawn.get(1));
        assertEquals("rect 31 60 18 9 #444444", g.drawn.get(3));
        assertTrue(shade.isCoolingDown());

        // Now 110,000 ms have passed, so only the icon is drawn and flashing is switched off.
        shade.startTime -= 60000;
        g.drawn.clear();
        shade.render(40, 60, g);
        assertEquals(1, g.drawn.size());
        assertFalse(shade.flashing);
        assertFalse(shade.isCoolingDown());
    }

    @Test
    void theCameraOverridesReplaceTheAnchors() {
        CooldownOverlay shade = new CooldownOverlay();
        shade.anchorX = 1;
        shade.anchorY = 2;
        shade.anchorZ = 3;
        // With hasOverrideY set, overrideY replaces anchorY while x and z keep their own anchors.
        Camera.hasOverrideY = true;
        Camera.overrideY = 20;
        assertEquals(1, shade.getAnchorX());
        assertEquals(20, shade.getAnchorY());
        assertEquals(3, shade.getAnchorZ());
        Camera.hasOverrideY = false;
    }
}

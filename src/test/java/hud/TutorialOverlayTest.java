/*
 * Walks world 0's tutorial from step 1 to 5. It closes each step with knockOutKimmelnitz and
 * pushes stonesCleared to one below each milestone (10, 20, 30) so that play reaches the next step
 * quickly. The finger hints must show and hide with the first coin and the first cracky stone
 * shot. It ends in the menu with world 1 unlocked and 30 coins earned.
 */
package hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.core.ScreenNavigator;
import game.multiplayer.Gamer;
import game.multiplayer.MenuScreen;
import game.multiplayer.WorldScreen;

@RunWith(RobolectricTestRunner.class)
public class TutorialOverlayTest {

    @Test
    public void worldZerosTutorialRunsThroughItsStepsAndUnlocksWorldOne() {
        Gamer g = new Gamer();
        ScreenNavigator.changeScreen(g.game, 0, 1, false);
        WorldScreen w = g.world();
        TutorialOverlay t = w.inputHandler.levelData;
        assertEquals(1, t.step);
        g.knockOutKimmelnitz();
        assertEquals(2, t.step);
        assertTrue(t.fingerRight.isVisible());
        assertFalse("no play before the step is closed", w.directStart);

        g.knockOutKimmelnitz();
        assertTrue(w.directStart);
        g.collectCoin();
        assertFalse("the first coin hides the finger", t.fingerRight.isVisible());
        // One coin was already collected; set to 9 so the next coin reaches the tenth stone and
        // step 3.
        w.stonesCleared = 9;
        g.play(10, () -> t.step == 3);
        assertEquals(3, t.step);

        g.knockOutKimmelnitz();
        assertEquals(2, w.level);
        assertEquals("the clock starts again", 30, w.timeLeft, 0.5f);
        // Set one below 20 for the second milestone.
        w.stonesCleared = 19;
        g.play(30, () -> t.step == 4);
        assertEquals(4, t.step);
        assertTrue(t.fingerLeft.isVisible());

        g.knockOutKimmelnitz();
        assertEquals(3, w.level);
        g.play(30, () -> !t.fingerLeft.isVisible());
        assertFalse("the first cracky stone shot hides the finger", t.fingerLeft.isVisible());
        w.stonesCleared = 29;
        g.play(30, () -> t.step == 5);
        assertEquals(5, t.step);

        g.knockOutKimmelnitz();
        // Closing the last step returns to the menu; the unlocked and selected world stays 1.
        assertTrue(g.waitFor(1, () -> g.game.getScreen() instanceof MenuScreen));
        assertEquals(1, g.game.settings.getUnlockedWorlds());
        assertEquals(1, g.game.settings.getSelectedWorld());
        assertEquals(30, g.game.settings.getCoinsFromWorlds());
    }
}

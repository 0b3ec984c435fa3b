/*
 * Each case opens a world on a fresh Gamer through ScreenNavigator.changeScreen, sends moves,
 * swipes or shots, and compares GridPoint2 cells after each input. The back layer's cell is the
 * player's, and in world six the middle layer's cell is hers.
 */
package app.sprites;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.GridPoint2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.core.ScreenNavigator;
import game.multiplayer.Gamer;
import game.multiplayer.WorldScreen;

/** Moves on the 3x3 board, through the right-half swipes that make them. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    @Test
    public void diagonalSwipesInWorldSevenClampEachAxisAtTheEdge() {
        Gamer g = new Gamer();
        ScreenNavigator.changeScreen(g.game, 7, 1, false);
        WorldScreen w = g.world();
        // The right-and-up swipe ends at (2, 2). From the top row, the next up-left swipe can
        // change only x.
        g.device.swipe(900, 400, 1000, 300);
        assertEquals(new GridPoint2(2, 2), w.backLayer.cell);
        g.device.swipe(1000, 400, 900, 300);
        assertEquals("up-left from the top row only goes left", new GridPoint2(1, 2), w.backLayer.cell);
        // Right-and-down from (1, 2) lands on (2, 1), since neither axis is at an edge.
        g.device.swipe(900, 300, 1000, 400);
        assertEquals(new GridPoint2(2, 1), w.backLayer.cell);
        g.move('R');
        assertEquals("straight moves stop at the edge", new GridPoint2(2, 1), w.backLayer.cell);
    }

    @Test
    public void inWorldSixLamporghinaBlocksThePlayerAndLeftSwipesMoveHer() {
        Gamer.prefs("WORLD6_TUTORED", true);
        Gamer g = new Gamer();
        ScreenNavigator.changeScreen(g.game, 6, 1, false);
        WorldScreen w = g.world();
        assertEquals(new GridPoint2(0, 1), w.middleLayer.cell);
        g.move('L');
        assertEquals("her cell is taken", new GridPoint2(1, 1), w.backLayer.cell);
        // Here each shot moves her instead of firing. shoot(3) takes her from (0, 1) to (0, 0) and
        // adds no entity, and shoot(4) leaves her at the edge.
        g.shoot(3);
        assertEquals(new GridPoint2(0, 0), w.middleLayer.cell);
        assertEquals("no shot in world 6", 0, w.entities.size());
        g.shoot(4);
        assertEquals(new GridPoint2(0, 0), w.middleLayer.cell);
        g.move('L');
        assertEquals(new GridPoint2(0, 1), w.backLayer.cell);
        // The player now holds (0, 1), the cell this move would give her, so she stays at (0, 0).
        g.shoot(1);
        assertEquals("nor can she move onto the player", new GridPoint2(0, 0), w.middleLayer.cell);
    }
}

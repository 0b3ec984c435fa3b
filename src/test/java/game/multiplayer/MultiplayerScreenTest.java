/*
 * Robolectric tests of the two-player screen, driven through Gamer. Swipes on the left half move
 * lume and a tap there drops its bomb; swipes on the right half move grume. The tests run the
 * tutorial dialog into a round, collect coins until lume's bomb unlocks, let a bomb hit along a
 * row, and check hearts and the short protection after a hit. They then leave through the result,
 * replay or the closed dialog back to the menu. Grid cells (backLayer for lume, frontLayer for
 * grume), lives and counters are read, and sometimes set, directly on the screen.
 */
package game.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hud.ScoreScreen;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerScreenTest {

    private static MultiplayerScreen open(Gamer g) {
        // Each call builds a new screen, so a test can open a second one in place of the first.
        MultiplayerScreen m = new MultiplayerScreen(g.game);
        g.game.setScreen(m);
        return m;
    }

    /** The dialog shows itself through libGDX's Timer, which runs on real time. */
    private static Actor await(Gamer g, String text) throws InterruptedException {
        Actor found = null;
        // Up to 400 frames with 5 ms real sleeps give the real-time timer about two seconds; null
        // comes back if the text never shows.
        for (int i = 0; i < 400 && found == null; i++) {
            g.device.frame();
            Thread.sleep(5);
            found = Gamer.find(g.game.getScreen() instanceof MultiplayerScreen
                    ? ((MultiplayerScreen) g.game.getScreen()).inputHandler.stage.getRoot() : null, text);
        }
        return found;
    }

    /** Lume walks with swipes on the left half, around grume, who doesn't let lume through. */
    private static void moveLume(Gamer g, MultiplayerScreen m, GridPoint2 to) {
        // A breadth-first search from the target over the 3x3 grid that skips grume's cell.
        // from[x][y] holds the step (1 up, 2 right, 3 down, 4 left) that reached that cell from
        // its neighbour nearer the target, and 5 only marks the target as visited.
        int[][] from = new int[3][3];
        java.util.ArrayDeque<GridPoint2> queue = new java.util.ArrayDeque<>();
        queue.add(to);
        from[to.x][to.y] = 5;
        while (!queue.isEmpty()) {
            GridPoint2 c = queue.poll();
            for (int d = 1; d <= 4; d++) {
                int x = c.x + (d == 2 ? 1 : d == 4 ? -1 : 0), y = c.y + (d == 1 ? 1 : d == 3 ? -1 : 0);
                if (x >= 0 && x < 3 && y >= 0 && y < 3 && from[x][y] == 0 && !m.frontLayer.cell.equals(new GridPoint2(x, y))) {
                    from[x][y] = d;
                    queue.add(new GridPoint2(x, y));
                }
            }
        }
        for (int i = 0; i < 6 && !m.backLayer.cell.equals(to); i++) {
            // Lume swipes opposite to the stored step, so 1 gives 'D', 2 'L', 3 'U' and 4 'R'.
            // Example: with target (2,0) and grume at (1,1), both (1,0) and (0,0) store 4, so lume
            // at (0,0) swipes 'R' twice. Lume must start on a cell the search reached.
            g.swipe(320, 360, "DLUR".charAt(from[m.backLayer.cell.x][m.backLayer.cell.y] - 1));
        }
    }

    @Test
    public void tutorialStartMovesRoundsBombHeartsAndTheResult() throws Exception {
        Gamer g = new Gamer();
        MultiplayerScreen m = open(g);
        String start = g.game.assets.getBundle().format("startGame");
        Actor startButton = await(g, start);
        assertNotNull("the tutorial dialog shows", startButton);
        g.tap(startButton);
        // The first tap on start does not begin the round; it begins only after two taps on the
        // button at index 2 of the same row and another tap on start.
        assertTrue("start waits for the third step", m.enemies.isEmpty());
        Actor next = ((com.badlogic.gdx.scenes.scene2d.ui.Table) startButton.getParent()).getChildren().get(2);
        g.tap(next);
        g.tap(next);
        g.tap(startButton);
        assertEquals("a coin to collect", 1, m.enemies.size());
        assertTrue(g.game.settings.isMultiTutored());
        g.device.wait(0.5f);

        g.swipe(320, 360, 'R');
        // Lume starts at (0,0) and grume at (2,2), so one swipe right puts lume at (1,0) and one
        // swipe left puts grume at (1,2).
        assertEquals(new GridPoint2(1, 0), m.backLayer.cell);
        g.swipe(960, 360, 'L');
        assertEquals(new GridPoint2(1, 2), m.frontLayer.cell);

        g.device.tap(320, 360);
        assertNull("no bomb before the third coin", m.activeAnimation);
        // Each pass walks lume onto the current coin and runs one frame, which must raise
        // lumeCount by exactly one; the third coin reaches the limit.
        while (m.lumeCount < 3) {
            int count = m.lumeCount;
            moveLume(g, m, new GridPoint2(m.currentCoin.cell));
            g.device.frame();
            assertEquals(count + 1, m.lumeCount);
        }
        assertTrue(m.lumeLimitReached);
        g.device.tap(320, 360);
        assertNotNull("a tap on lume's half drops the bomb", m.activeAnimation);
        g.device.frame();
        ScoreScreen hud = (ScoreScreen) m.inputHandler;
        assertSame("the lives show on the HUD", hud.stage, hud.leftLives.getStage());
        assertEquals("lume's lives, also while a bomb runs", String.valueOf(m.lumeLives), hud.leftLives.getText().toString());
        GridPoint2 lume = new GridPoint2(m.backLayer.cell);
        // Grume goes to the far end of lume's row; the bomb then moves along that row.
        int column = lume.x == 0 ? 2 : 0;
        // When grume shares lume's row it first leaves it, so the sideways swipes never have to
        // cross lume's cell.
        if (m.frontLayer.cell.y == lume.y) g.swipe(960, 360, lume.y < 2 ? 'U' : 'D');
        for (int i = 0; i < 3 && m.frontLayer.cell.x != column; i++) g.swipe(960, 360, m.frontLayer.cell.x < column ? 'R' : 'L');
        for (int i = 0; i < 3 && m.frontLayer.cell.y != lume.y; i++) g.swipe(960, 360, m.frontLayer.cell.y < lume.y ? 'U' : 'D');
        assertEquals(new GridPoint2(column, lume.y), m.frontLayer.cell);
        // With a single life left, lume's own hit from the same bomb ends the game.
        m.lumeLives = 1;
        int grumeLives = m.grumeLives;
        g.swipe(320, 360, lume.x == 2 ? 'L' : 'R');
        assertEquals("the bomb moves along the row", lume.y, m.activeAnimation.getCell().y);
        assertFalse(lume.x == m.activeAnimation.getCell().x);
        assertTrue(g.waitFor(1.5f, () -> m.ready));
        assertEquals("a hit costs a heart", grumeLives - 1, m.grumeLives);
        // Hearts are indexed from 0, so after lives drop from 3 to 2 the heart at index 2 is the
        // one hidden.
        assertFalse(((ScoreScreen) m.inputHandler).rightHearts[m.grumeLives].isVisible());
        // Both players stand in lume's row, so the bomb costs each of them a heart.
        assertEquals(0, m.lumeLives);
        g.device.frame();
        assertNotNull("the last heart ends the game", Gamer.find(m.inputHandler.stage.getRoot(),
                g.game.assets.getBundle().format("resultGrumeWins")));
        assertFalse(g.gameMusicPlays());

        g.tap(Gamer.find(m.inputHandler.stage.getRoot(), g.game.assets.getBundle().format("resultMenu")));
        g.device.frame();
        assertNull("the result shows once", Gamer.find(m.inputHandler.stage.getRoot(),
                g.game.assets.getBundle().format("resultGrumeWins")));
        // One second covers the fade back to the menu.
        g.device.wait(1f);
        assertTrue(g.game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void roundsSendStonesAndClosingTheTutorialGoesBackToTheMenu() throws Exception {
        Gamer.prefs("MULTI_TUTORED", true);
        Gamer g = new Gamer();
        MultiplayerScreen m = open(g);
        g.tap(await(g, g.game.assets.getBundle().format("startGame")));
        // With MULTI_TUTORED stored, the first tap on start already places the coin.
        assertTrue("a seen tutorial starts at once", m.enemies.size() == 1);
        assertTrue(g.waitFor(2.5f, () -> !m.obstacles.isEmpty()));

        MultiplayerScreen other = open(g);
        Actor start = await(g, g.game.assets.getBundle().format("startGame"));
        // The close button is the first child of the row that holds start.
        Actor close = ((com.badlogic.gdx.scenes.scene2d.ui.Table) start.getParent()).getChildren().get(0);
        g.tap(close);
        g.device.wait(1f);
        assertTrue(g.game.getScreen() instanceof MenuScreen);
        // Leaving this screen also sets its entityFactory to null.
        assertNull(other.entityFactory);
    }

    @Test
    public void aCaughtBallFliesFromLumeAlongTheSwipeAndCostsGrumeALifeAlsoWhileGrumesBombRuns() throws Exception {
        Gamer.prefs("MULTI_TUTORED", true);
        Gamer g = new Gamer();
        MultiplayerScreen m = open(g);
        g.tap(await(g, g.game.assets.getBundle().format("startGame")));
        g.device.wait(0.5f);
        // Two swipes down take grume from (2,2) to (2,0).
        g.swipe(960, 360, 'D');
        g.swipe(960, 360, 'D');
        assertEquals("grume at the far end of lume's row", new GridPoint2(2, 0), m.frontLayer.cell);
        // Runs twice, first without and then with grume's bomb active, so the thrown ball must
        // cost grume a life in both cases.
        for (boolean bomb : new boolean[] {false, true}) {
            Gamer.spawner(m).spawnEnemy(4, 0, 0, 0.49f, true);
            assertTrue("a ball from the left reaches lume", g.waitFor(4, () -> m.placingLume));
            if (bomb) {
                // Setting the limit lets the tap on grume's half start its bomb without collecting
                // coins first.
                m.grumeLimitReached = true;
                g.device.tap(960, 360);
                assertTrue(m.grumeActive);
            }
            int grumeLives = m.grumeLives;
            g.swipe(320, 360, 'R');
            assertTrue((bomb ? "while grume's bomb runs, " : "") + "the placed ball hits grume", g.waitFor(0.5f, () -> m.grumeLives == grumeLives - 1));
            // The pause lets the first round's hit play out before the second ball is spawned.
            g.device.wait(1.5f);
        }
    }

    @Test
    public void aFlashingPlayerLosesNoSecondHeartAndABombHitsOnlyItsRowAndColumn() throws Exception {
        Gamer.prefs("MULTI_TUTORED", true);
        Gamer g = new Gamer();
        MultiplayerScreen m = open(g);
        g.tap(await(g, g.game.assets.getBundle().format("startGame")));
        // Two hits in a row cost only one heart because lume is still flashing. After 1.2 seconds
        // a hit counts again.
        m.hitLume();
        m.hitLume();
        assertEquals(2, m.lumeLives);
        g.device.wait(1.2f);
        m.hitLume();
        assertEquals(1, m.lumeLives);

        g.device.wait(1.2f);
        // A bomb at (1,1) covers row 1 and column 1, which hold neither player. At (2,0), row 0
        // holds lume and column 2 holds grume, so both lose a heart and lume's last heart ends the
        // round.
        m.checkLineHit(new GridPoint2(1, 1));
        assertEquals("lume at (0,0) and grume at (2,2) are out of line", 1, m.lumeLives);
        assertEquals(3, m.grumeLives);
        m.checkLineHit(new GridPoint2(2, 0));
        assertEquals(0, m.lumeLives);
        assertEquals(2, m.grumeLives);
        assertTrue(m.ready);

        g.device.frame();
        // Replay builds a new screen that again opens on its dialog; back while that dialog shows
        // returns to the menu.
        g.tap(Gamer.find(m.inputHandler.stage.getRoot(), g.game.assets.getBundle().format("resultReplay")));
        assertNotSame(m, g.game.getScreen());
        assertNotNull("a new game opens on its dialog", await(g, g.game.assets.getBundle().format("startGame")));
        g.device.back();
        g.device.wait(1f);
        assertTrue(g.game.getScreen() instanceof MenuScreen);
    }
}

/*
 * Robolectric tests that drive each world screen through a Gamer: opening worlds by mode, spawning
 * stones, moving and shooting, collecting coins, levelling up, ending rounds by a hit or by time,
 * and tutorials, endless runs and replay. Each test seeds the stored settings through Gamer.prefs
 * before building the Gamer, then changes screen with ScreenNavigator. It then advances time with
 * waitFor, play or device.wait and checks fields of the current WorldScreen and its GameHud.
 */
package game.multiplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.level.MissileLevel;
import app.level.TowerLevel;
import app.level.World0;
import app.level.World1;
import app.level.World2;
import app.level.World3;
import app.level.World4;
import app.level.World7Level;
import app.level.World8;
import app.sprites.Coin;
import app.sprites.Debris;
import game.core.ScreenNavigator;
import hud.GameHud;

@RunWith(RobolectricTestRunner.class)
public class WorldScreenTest {
    /**
     * Indexed by mode, so WORLDS[5] is the class that mode 5 must open.
     */
    private static final Class<?>[] WORLDS = {World0.class, World1.class, World2.class, World3.class, World4.class,
            World7Level.class, MissileLevel.class, TowerLevel.class, World8.class};

    /**
     * Marks the tutorials of worlds 2 to 6 and 8 as seen, so those worlds start play at once
     * instead of on a tutorial step.
     */
    private static void allTutored() {
        Gamer.prefs("WORLD2_TUTORED", true, "WORLD3_TUTORED", true, "WORLD4_TUTORED", true, "WORLD5_TUTORED", true,
                "WORLD6_TUTORED", true, "WORLD8_TUTORED", true);
    }

    /**
     * Finds the actor whose text is the bundle string for the key, so the lookup follows the
     * current language.
     */
    private static Actor button(Gamer g, String key) {
        return Gamer.find(g.world().inputHandler.stage.getRoot(), g.game.assets.getBundle().format(key));
    }

    @Test
    public void eachWorldOpensWithGameMusicAndItsSpawnerPutsStonesOnTheBoard() throws Exception {
        allTutored();
        Gamer g = new Gamer();
        ScreenNavigator.changeScreen(g.game, 0, 1, false);
        assertSame(World0.class, g.world().getClass());
        assertTrue(g.gameMusicPlays());
        // Only world 0 is left untutored here, so it must open on tutorial step 1.
        assertEquals("world 0 opens on its tutorial", 1, g.world().inputHandler.levelData.step);
        for (int mode = 1; mode <= 8; mode++) {
            ScreenNavigator.changeScreen(g.game, mode, 1, false);
            WorldScreen w = g.world();
            assertSame(WORLDS[mode], w.getClass());
            assertTrue(g.gameMusicPlays());
            if (mode == 5) {
                // World 5's first level sends stones when the player moves.
                g.move('U');
            }
            // Each mode must put at least one stone on the board before the wait runs out.
            assertTrue("stones in world " + mode, g.waitFor(3, () -> !w.obstacles.isEmpty()));
        }
    }

    @Test
    public void worldFivesSecondLevelThreePatternSendsFourStonesFromEachSide() {
        Gamer.prefs("WORLD5_TUTORED", true);
        Gamer g = new Gamer();
        ScreenNavigator.changeScreen(g.game, 5, 1, false);
        WorldScreen w = g.world();
        // Two calls of pattern 3 are expected to leave 4 'T' stones coming from each of directions
        // 1 to 4.
        w.spawnPattern(3);
        w.spawnPattern(3);
        // Directions run from 1 to 4, so slot 0 must stay at zero.
        int[] sides = new int[5];
        for (Debris s : w.obstacles) {
            if (s.type == 'T') {
                sides[s.getDirection()]++;
            }
        }
        assertArrayEquals(new int[]{0, 4, 4, 4, 4}, sides);
    }

    @Test
    public void aRightHalfSwipeMovesALeftHalfSwipeShootsAndACannonballBreaksACrackyStone() {
        Gamer g = new Gamer();
        ScreenNavigator.changeScreen(g.game, 1, 1, false);
        WorldScreen w = g.world();
        g.move('R');
        g.move('U');
        // After one move right and one up, the player's cell is (2, 2).
        assertEquals(2, w.backLayer.cell.x);
        assertEquals(2, w.backLayer.cell.y);
        g.move('U');
        assertEquals("the board ends at row 2", 2, w.backLayer.cell.y);

        assertTrue(g.waitFor(2, () -> !w.obstacles.isEmpty()));
        Debris stone = null;
        // Keeps the last cracky 'C' stone in the list.
        for (Debris s : w.obstacles) {
            if (s.type == 'C') {
                stone = s;
            }
        }
        int side = stone.getDirection();
        int lane = Gamer.lane(w, stone);
        // An odd side means the player takes the stone's lane as its column and keeps its row; an
        // even side keeps the column and takes the lane as its row. Side 1 with lane 3 gives
        // moveTo(3, current y).
        g.moveTo(side % 2 == 1 ? lane : w.backLayer.cell.x, side % 2 == 1 ? w.backLayer.cell.y : lane);
        g.shoot(side);
        // The shot has put exactly one cannonball on the board.
        assertEquals(1, w.entities.size());
        Debris c = stone;
        assertTrue(g.waitFor(1, () -> !w.obstacles.contains(c)));
        // The stone must have gone while still within 3 units of the visible area.
        assertTrue("broken at the board, long before it would leave", c.getY() < w.viewport.getWorldHeight() + 3 && c.getY() > -3
                && c.getX() < w.viewport.getWorldWidth() + 3 && c.getX() > -3);
        assertTrue("the cannonball went with it", w.entities.isEmpty());
    }

    @Test
    public void coinsAreCollectedAndCounted() {
        Gamer g = new Gamer();
        ScreenNavigator.changeScreen(g.game, 1, 1, false);
        WorldScreen w = g.world();
        GameHud hud = (GameHud) w.inputHandler;
        // Each coin adds one to stonesCleared. After 0.2 s the count and the HUD label must still
        // show i, so one coin is never counted twice.
        for (int i = 1; i <= 3; i++) {
            Coin coin = w.currentCoin;
            g.collectCoin();
            assertEquals(i, w.stonesCleared);
            assertNotSame("the next coin is out", coin, w.currentCoin);
            g.device.wait(0.2f);
            assertEquals("counted once", i, w.stonesCleared);
            assertEquals(String.valueOf(i), hud.coinLabel.getText().toString());
        }
        g.device.wait(1.2f);
        // Only the current uncollected coin should remain among the enemies.
        assertEquals("collected coins leave the board", 1, w.enemies.size());
    }

    @Test
    public void theTenthStoneOfAStoryLevelStartsTheNextLevel() {
        Gamer g = new Gamer();
        ScreenNavigator.changeScreen(g.game, 1, 1, false);
        WorldScreen w = g.world();
        // Set to 9 so that one collected coin makes the tenth.
        w.stonesCleared = 9;
        g.collectCoin();
        assertTrue(w.milestoneReached);
        assertTrue(g.waitFor(3, () -> w.level == 2));
        // The new level restarts the clock at 30, within 0.1.
        assertEquals(30, w.timeLeft, 0.1f);
        assertEquals("L 2", ((GameHud) w.inputHandler).levelLabel.getText().toString());
        assertEquals(1, w.enemies.size());
        assertFalse(w.ready);
    }

    @Test
    public void aHitEndsTheRoundWithTheResultAndReplayAndMenuBothWork() throws Exception {
        Gamer g = new Gamer();
        ScreenNavigator.changeScreen(g.game, 1, 1, false);
        WorldScreen w = g.world();
        // The player never moves, so the stones that are sent must hit it.
        assertTrue("stones run into the player", g.waitFor(10, () -> w.resultShown));
        assertFalse(w.timeUp);
        // The hit message is formatted with 0 as its argument.
        assertNotNull(Gamer.find(w.inputHandler.stage.getRoot(), g.game.assets.getBundle().format("resultHit", 0)));
        assertFalse(g.gameMusicPlays());

        g.tap(button(g, "resultReplay"));
        WorldScreen again = g.world();
        assertNotSame(w, again);
        assertEquals(1, again.level);
        assertTrue(g.gameMusicPlays());
        assertTrue(g.waitFor(10, () -> again.resultShown));
        g.tap(button(g, "resultMenu"));
        g.device.wait(1f);
        assertTrue(g.game.getScreen() instanceof MenuScreen);
        // The first round and the replayed round each add one to the played games.
        assertEquals("each round counts once", 2, g.game.settings.getPlayedGames());
        assertNotNull("the menu loads the next interstitial", Ui.field(g.device.launcher, "interstitialAd"));
    }

    @Test
    public void timeRunningOutEndsTheRoundTheSameWay() {
        Gamer g = new Gamer();
        ScreenNavigator.changeScreen(g.game, 1, 1, false);
        WorldScreen w = g.world();
        GameHud hud = (GameHud) w.inputHandler;
        // With 2 s left the clock is below 5 s, so one frame must switch the icon to the red
        // drawable.
        w.timeLeft = 2;
        g.device.frame();
        assertSame("under 5 s the clock turns red", hud.clockRedDrawable, hud.clockIcon.getDrawable());
        assertTrue(g.waitFor(3, () -> w.resultShown));
        // The time label shows zero with a comma as the decimal separator.
        assertEquals("0,0", hud.timeLabel.getText().toString());
        assertNotNull(Gamer.find(hud.stage.getRoot(), g.game.assets.getBundle().format("resultTimeUp", 0)));
        assertNotNull(button(g, "resultReplay"));
        assertNotNull(button(g, "resultMenu"));
    }

    @Test
    public void clearingAWorldAtThirtyUnlocksTheNextAndPaysItsCoinsBackInTheMenu() throws Exception {
        // Starts with one world unlocked and 30 coins. Clearing level 3 at the thirtieth stone
        // must give two worlds and 30 + 30 = 60 coins.
        Gamer.prefs("UNLOCKED_WORLDS", 1, "COINS_FROM_WORLDS", 30);
        Gamer g = new Gamer();
        ScreenNavigator.changeScreen(g.game, 1, 1, false);
        WorldScreen w = g.world();
        w.level = 3;
        w.stonesCleared = 29;
        g.collectCoin();
        assertTrue(g.waitFor(3, () -> g.game.getScreen() instanceof MenuScreen));
        assertEquals(2, g.game.settings.getUnlockedWorlds());
        assertEquals(2, g.game.settings.getSelectedWorld());
        assertEquals(60, g.game.settings.getCoinsFromWorlds());
        assertEquals(60, g.game.settings.getTotalCoins());
        assertFalse(g.gameMusicPlays());
    }

    @Test
    public void theBackKeyReturnsToTheMenu() throws Exception {
        Gamer.prefs("WORLD4_TUTORED", true);
        Gamer g = new Gamer();
        ScreenNavigator.changeScreen(g.game, 4, 1, false);
        g.device.wait(1f);
        g.device.back();
        g.device.wait(1f);
        assertTrue(g.game.getScreen() instanceof MenuScreen);
        assertFalse(g.gameMusicPlays());
        assertEquals("leaving is no lost round", 0, g.game.settings.getPlayedGames());
    }

    @Test
    public void aFirstVisitToWorldsTwoToSixAndEightShowsItsTutorialStepAndPlayStartsAfterIt() {
        Gamer g = new Gamer();
        // Tutorial keys run from tutorial6 to tutorial11, one for each mode in this order.
        int[] modes = {2, 3, 4, 5, 6, 8};
        for (int i = 0; i < modes.length; i++) {
            ScreenNavigator.changeScreen(g.game, modes[i], 1, false);
            WorldScreen w = g.world();
            String text = g.game.assets.getBundle().format("tutorial" + (i + 6));
            assertNotNull(Gamer.find(w.inputHandler.stage.getRoot(), text));
            // A move during the tutorial step must not start play.
            g.move('U');
            g.device.wait(1f);
            assertTrue("no coin and no stones before play", w.enemies.isEmpty() && w.obstacles.isEmpty());
            assertEquals("the clock waits", 30, w.timeLeft, 0);
            // Closing the tutorial step starts play, so the coin appears and the clock starts
            // running.
            g.knockOutKimmelnitz();
            assertTrue(w.directStart);
            assertEquals(1, w.enemies.size());
            assertTrue(w.timeLeft < 30);

            // The tutorial is now stored as seen, so the same world opens straight into play.
            ScreenNavigator.changeScreen(g.game, modes[i], 1, false);
            assertTrue("the next visit starts at once", g.world().directStart);
        }
    }

    @Test
    public void endlessLevelsToggleSnailAndReplayAndReplayRestartsTheLevel() {
        Gamer g = new Gamer();
        // Opens world 1 at level 2 as an endless run.
        ScreenNavigator.changeScreen(g.game, 1, 2, true);
        WorldScreen w = g.world();
        GameHud hud = (GameHud) w.inputHandler;
        assertTrue(hud.tapRightLabel.isVisible());
        // A tap on the right side toggles the snail mode, and a tap on the left side toggles
        // replay.
        g.device.tap(1100, 150);
        assertTrue(hud.snailEnabled);
        assertTrue(g.game.settings.isSlowMo());
        float before = w.timeLeft;
        g.device.wait(1f);
        // One second of play must take only 0.5 s off the clock, within 0.05.
        assertEquals("snail time runs at half speed", 0.5f, before - w.timeLeft, 0.05f);
        g.device.tap(180, 150);
        assertTrue(hud.replayEnabled);
        assertTrue(g.game.settings.isReplay());

        // With replay on, the lost round is replaced by a new screen without a result.
        assertTrue(g.waitFor(10, () -> g.game.getScreen() != w));
        WorldScreen again = g.world();
        assertEquals(2, again.level);
        assertTrue(again.endless);
        assertFalse(w.resultShown);
        assertTrue(((GameHud) again.inputHandler).snailEnabled);
    }

    @Test
    public void anEndlessRunGoesBackToTheMenuAtItsFirstMilestone() {
        Gamer.prefs("START_LEVEL_CLICKED", 1);
        Gamer g = new Gamer();
        ScreenNavigator.changeScreen(g.game, 1, 1, true);
        WorldScreen w = g.world();
        Coin coin = w.currentCoin;
        // The big snail button covers the right half until the round's first 2.1 s are over.
        g.device.wait(2.5f);
        assertTrue("a training coin waits to be collected", w.enemies.contains(coin) && !coin.collected);
        w.stonesCleared = 9;
        g.collectCoin();
        // The stop condition is never true, so the full 20 are played.
        g.play(20, () -> false);
        assertTrue(g.game.getScreen() instanceof MenuScreen);
        // The expected 10 equals stonesCleared after the last coin (9 + 1).
        assertEquals("30 a world unlocked plus the run's stones", 10, g.game.settings.getCoinsFromWorlds());
    }

    @Test
    public void worldReplayRestartsALostRoundExceptOnTheAdvertRound() {
        // Turns on replay of a lost round.
        Gamer.prefs("WORLD_REPLAY", true);
        Gamer g = new Gamer();
        ScreenNavigator.changeScreen(g.game, 1, 1, false);
        WorldScreen first = g.world();
        assertTrue(g.waitFor(10, () -> first.resultShown));
        // The first round shows the advert and the result, and it leaves restartPending set.
        assertTrue("the first of five rounds shows the advert and the result", g.game.restartPending);

        g.tap(button(g, "resultReplay"));
        WorldScreen second = g.world();
        assertFalse(g.game.restartPending);
        // The second lost round must move to a new screen without showing the result.
        assertTrue(g.waitFor(10, () -> g.game.getScreen() != second));
        assertFalse("replayed without the result", second.resultShown);
        assertEquals(1, g.world().level);
    }
}

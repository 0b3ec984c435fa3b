/*
 * Runs whole worlds through the Gamer harness and watches what collisions do to obstacles, shots,
 * bullets, lanes and the ready flag, which the assertions treat as the player being hit. open
 * raises the spawner's delay to 1000 so that only stones sent by send appear. send spawns one
 * stone and returns it as the newest obstacle, and shootAt fires and returns the newest entity.
 * waitFor then advances the game until a condition holds or its limit passes.
 */
package game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sprites.Cannonball;
import app.sprites.Debris;
import game.multiplayer.Gamer;
import game.multiplayer.WorldScreen;

/** Contacts through the physics world: stones, shots, bullets, lanes and the player. */
@RunWith(RobolectricTestRunner.class)
public class ContactHandlerTest {

    /** Opens a world whose spawner stays quiet, so the test sends its own stones. */
    private static WorldScreen open(Gamer g, int mode) {
        ScreenNavigator.changeScreen(g.game, mode, 1, false);
        // The world is read again from g after the screen change, since each call to open builds a
        // new one.
        Gamer.spawner(g.world()).delay = 1000;
        return g.world();
    }

    private static Debris send(WorldScreen w, char type, int side, int lane) {
        Gamer.spawner(w).spawnLetterAt(type, side, lane, 1f, 1f, false);
        // Relies on spawnLetterAt appending to obstacles, so the last element is the stone just
        // sent.
        return w.obstacles.get(w.obstacles.size() - 1);
    }

    /** A shot from the player's cell straight up at a stone coming down its column. */
    private static Cannonball shootAt(Gamer g, WorldScreen w, Debris stone) {
        // The stone argument is not used. shoot(1) fires up from the player's cell, so callers
        // send the stone down that column.
        g.shoot(1);
        return w.entities.get(w.entities.size() - 1);
    }

    @Test
    public void shotsPassThornyAndBigStonesAndBounceOffMirrorsWhichOnlyWorldFourMakesDeadly() {
        Gamer.prefs("WORLD4_TUTORED", true);
        Gamer g = new Gamer();
        // Thorny and big stones must let the shot climb more than 3 above them while staying in
        // obstacles themselves.
        for (char type : new char[] {'T', 'B'}) {
            WorldScreen w = open(g, 1);
            Debris stone = send(w, type, 1, 1);
            Cannonball ball = shootAt(g, w, stone);
            assertTrue(g.waitFor(1, () -> ball.getY() > stone.getY() + 3));
            assertTrue(type + " stays", w.obstacles.contains(stone));
        }
        WorldScreen w = open(g, 1);
        Debris mirror = send(w, 'M', 1, 1);
        Cannonball ball = shootAt(g, w, mirror);
        // The mirror leaves obstacles and turns the shot's y velocity negative. Once the shot
        // leaves entities, ready is still false in world 1.
        assertTrue(g.waitFor(1, () -> !w.obstacles.contains(mirror)));
        assertTrue("sent back", ball.body.getLinearVelocity().y < 0);
        assertTrue(g.waitFor(3, () -> !w.entities.contains(ball)));
        assertFalse("a returning shot doesn't hurt in world 1", w.ready);

        WorldScreen four = open(g, 4);
        shootAt(g, four, send(four, 'M', 1, 1));
        // The same mirror in world 4 sends back a shot that sets ready within 2.
        assertTrue(g.waitFor(2, () -> four.ready));
    }

    @Test
    public void bulletsCrossTheBoardHitThePlayerInTheirWayAndAreRemovedOnceGone() {
        Gamer.prefs("WORLD3_TUTORED", true);
        Gamer g = new Gamer();
        WorldScreen w = open(g, 3);
        g.move('D');
        // One frame after the move settles the bodies before counting, so that the count after the
        // bullet is gone can be compared with it.
        g.device.frame();
        int bodies = w.getWorld().getBodyCount();
        Gamer.spawner(w).addItem(2, 1f);
        // addItem(2, 1f) adds one bullet. When it leaves particles, the body count is back to its
        // earlier value, which shows its physics body was destroyed too.
        assertEquals(1, w.particles.size());
        assertTrue("gone after crossing the row above the player", g.waitFor(15, () -> w.particles.isEmpty()));
        assertEquals(bodies, w.getWorld().getBodyCount());
        assertFalse(w.ready);

        // addItem(1, 1f) runs down the middle column, where the player sits after moving down, and
        // sets ready within 6.
        Gamer.spawner(w).addItem(1, 1f);
        assertTrue("down the middle column onto the player", g.waitFor(6, () -> w.ready));
    }

    @Test
    public void inWorldEightOnlyALaneBetweenLumeAndTheDroppedGrumeBreaksABigStone() {
        Gamer.prefs("WORLD8_TUTORED", true);
        Gamer g = new Gamer();
        WorldScreen w = open(g, 8);
        // Moving left and tapping at (1000, 360) puts the front layer on the player's cell, so
        // lume is carrying the grume. A shot is still added and no active stone appears.
        g.move('L');
        g.device.tap(1000, 360);
        assertEquals(w.backLayer.cell, w.frontLayer.cell);
        g.shoot(1);
        assertEquals("carrying grume, lume shoots as ever", 1, w.entities.size());
        assertTrue(w.activeStones.isEmpty());

        g.move('R');
        Debris thorny = send(w, 'T', 3, 0);
        assertTrue(g.waitFor(4, () -> thorny.getY() > w.frontLayer.getY() + 2));
        assertFalse("a stone passing the grume ends nothing", w.ready);

        // After the move right, shoot(1) sets the grume down as one active stone, the lane. The
        // big stone is then removed and the lane clears, each within 1, with ready still false.
        Debris big = send(w, 'B', 1, 0);
        g.shoot(1);
        assertEquals("grume set down: a lane", 1, w.activeStones.size());
        assertTrue(g.waitFor(1, () -> !w.obstacles.contains(big)));
        assertTrue(g.waitFor(1, () -> w.activeStones.isEmpty()));
        assertFalse(w.ready);
    }

    @Test
    public void theHelmetInWorldSixTakesACrackyStoneAndSendsAWaveBack() {
        Gamer.prefs("WORLD6_TUTORED", true);
        Gamer g = new Gamer();
        WorldScreen w = open(g, 6);
        // Set to level 3 before sending. At this level the wave counted below holds three stones.
        w.level = 3;
        Debris cracky = send(w, 'C', 1, 1);
        assertTrue(g.waitFor(4, () -> !w.obstacles.contains(cracky)));
        assertFalse(w.ready);
        g.device.frame();
        int fromBelow = 0;
        // Direction 3 marks stones coming from below. Exactly the one in lane 1, the player's
        // column, must be thorny.
        for (Debris s : w.obstacles) {
            if (s.getDirection() == 3) {
                fromBelow++;
                assertEquals("the thorny one in the player's column", Gamer.lane(w, s) == 1, s.type == 'T');
            }
        }
        assertEquals(3, fromBelow);
        // That thorny stone then reaches the player and sets ready within 6.
        assertTrue("the wave's thorny stone still hits", g.waitFor(6, () -> w.ready));
    }
}

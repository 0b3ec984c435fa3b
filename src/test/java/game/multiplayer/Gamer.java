/*
 * Drives a launched Device's touchscreen the way a player would, turning intents such as move,
 * shoot, walk to a cell or collect the coin into swipes and taps at screen pixels. It reads the
 * WorldScreen's grid cells back to choose the next gesture. Static helpers store preferences
 * before a launch, reach private fields, search scene2d actor trees for text and step frames until
 * a condition holds. play combines these into a small autopilot that, on every pass, marks the
 * threatened cells and then dodges, shoots or walks toward the coin, in that order.
 */
package game.multiplayer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.game.LoopPlayer;
import app.game.LumeGame;
import app.sprites.Debris;
import device.Device;
import game.core.EntityFactory;

/**
 * Test helper: a person playing on the device's touchscreen. Screen pixels on the 1280x720
 * device: the left half shoots, the right half moves.
 */
public class Gamer {
    public final Device device;
    public final LumeGame game;

    public Gamer() {
        device = new Device();
        game = device.launcher.gameCore;
    }

    /** Stored settings for the next start, e.g. prefs("UNLOCKED_WORLDS", 3, "WORLD2_TUTORED", true). */
    public static void prefs(Object... pairs) {
        // pairs must alternate String keys and Boolean or Integer values, since any non-Boolean
        // value is cast to Integer. commit writes synchronously, so the values are stored before
        // the next Device starts.
        android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).edit();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Boolean) {
                e.putBoolean((String) pairs[i], (Boolean) pairs[i + 1]);
            } else {
                e.putInt((String) pairs[i], (Integer) pairs[i + 1]);
            }
        }
        e.commit();
    }

    /** The screen's own spawner (protected in PlayScreen). */
    public static EntityFactory spawner(PlayScreen screen) {
        return screen.entityFactory;
    }

    public WorldScreen world() {
        // Throws ClassCastException while a screen other than a WorldScreen is showing.
        return (WorldScreen) game.getScreen();
    }

    public boolean gameMusicPlays() throws Exception {
        // getDeclaredField searches only the launcher's runtime class, not its superclasses; a
        // launcher with no music object counts as silent.
        Field f = device.launcher.getClass().getDeclaredField("gameMusic");
        f.setAccessible(true);
        LoopPlayer music = (LoopPlayer) f.get(device.launcher);
        return music != null && music.playing;
    }

    /** A swipe on the right half: 'U', 'D', 'L' or 'R'. */
    public void move(char c) {
        swipe(960, 360, c);
    }

    /** A swipe on the left half toward a side: 1 top, 2 right, 3 bottom, 4 left. */
    public void shoot(int side) {
        // Example: side 2 picks 'R', a rightward swipe around (320, 360); a side outside 1 to 4
        // throws StringIndexOutOfBoundsException.
        swipe(320, 360, "URDL".charAt(side - 1));
    }

    public void swipe(float x, float y, char c) {
        // Screen y grows downward, so 'U' needs a negative dy: swipe(960, 360, 'U') drags from
        // (960, 410) to (960, 310). Any other letter makes a zero-length swipe.
        float dx = c == 'R' ? 100 : c == 'L' ? -100 : 0;
        float dy = c == 'U' ? -100 : c == 'D' ? 100 : 0;
        device.swipe(x - dx / 2, y - dy / 2, x + dx / 2, y + dy / 2);
    }

    public void moveTo(int x, int y) {
        WorldScreen w = world();
        // Columns first, then rows, with at most three swipes each on the 3x3 grid, so a blocked
        // path ends the loop instead of hanging. Grid y grows upward, hence 'U' for a larger y.
        for (int i = 0; i < 3 && w.backLayer.cell.x != x; i++) move(w.backLayer.cell.x < x ? 'R' : 'L');
        for (int i = 0; i < 3 && w.backLayer.cell.y != y; i++) move(w.backLayer.cell.y < y ? 'U' : 'D');
    }

    public void collectCoin() {
        moveTo(world().currentCoin.cell.x, world().currentCoin.cell.y);
        // One more frame after arriving lets the game register the pickup; currentCoin must not be
        // null.
        device.frame();
    }

    /** Taps the tutorial's character twice (the first tap ends the typing) and waits for the step to pass. */
    public void knockOutKimmelnitz() {
        Stage hud = world().inputHandler.stage;
        // The point lies 84 stage units in from the HUD's right edge and up from its bottom,
        // converted to screen pixels so it follows the viewport's scaling.
        Vector2 at = hud.stageToScreenCoordinates(new Vector2(hud.getViewport().getWorldWidth() - 84, 84));
        device.tap(at.x, at.y);
        device.wait(0.1f);
        device.tap(at.x, at.y);
        device.wait(0.7f);
    }

    public static Actor find(Group group, String text) {
        for (Actor a : group.getChildren()) {
            CharSequence t = a instanceof TextButton ? ((TextButton) a).getText() : a instanceof Label ? ((Label) a).getText() : null;
            // Visibility is checked only on the match, so the children of a hidden group are still
            // searched.
            if (a.isVisible() && t != null && t.toString().equals(text)) {
                return a;
            }
            // A TextButton is itself a Group holding its Label; not descending into it makes the
            // search return the button rather than the inner label with the same text.
            if (a instanceof Group && !(a instanceof TextButton)) {
                Actor found = find((Group) a, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void tap(Actor actor) {
        Vector2 at = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        device.tap(at.x, at.y);
    }

    /** Frames until the condition holds, at most the given seconds of game time. */
    public boolean waitFor(float seconds, java.util.function.BooleanSupplier condition) {
        // Counts 60 frames per second, so 1.5 seconds allow up to 90 frames. The final check means
        // a condition that turns true on the last frame still returns true.
        for (int i = 0; i < seconds * 60 && !condition.getAsBoolean(); i++) {
            device.frame();
        }
        return condition.getAsBoolean();
    }

    /** The row (stones moving sideways) or column (stones moving up or down) a stone runs in. */
    public static int lane(WorldScreen w, Debris s) {
        float sx = s.getX() + s.getWidth() / 2 - w.viewport.getWorldWidth() / 2;
        float sy = s.getY() + s.getHeight() / 2 - w.viewport.getWorldHeight() / 2;
        // Odd directions run in a column, found by x, and even ones in a row, found by y. Cells
        // are 1.5 units apart, so offsets of -1.5, 0 and 1.5 give 0, 1 and 2; an offset of 1.4
        // gives round(2.9 / 1.5) = 2.
        return Math.round(((s.getDirection() % 2 == 1 ? sx : sy) + 1.5f) / 1.5f);
    }

    /**
     * Plays the current world for a while: shoots a 'C' stone coming down its row or column,
     * steps out of the way of other stones, and otherwise walks to the coin. Stops when the round
     * ends, the screen changes or the condition holds.
     */
    public void play(float seconds, java.util.function.BooleanSupplier until) {
        WorldScreen w = world();
        float cx = w.viewport.getWorldWidth() / 2, cy = w.viewport.getWorldHeight() / 2;
        long end = android.os.SystemClock.uptimeMillis() + (long) (seconds * 1000);
        while (android.os.SystemClock.uptimeMillis() < end && !w.ready && game.getScreen() == w && !until.getAsBoolean()) {
            boolean[][] unsafe = new boolean[3][3];
            int shootAt = 0;
            for (Debris s : w.obstacles) {
                int dir = s.getDirection();
                boolean vertical = dir % 2 == 1;
                int lane = lane(w, s);
                // Directions above 4 and lanes off the grid are skipped, which keeps every index
                // into unsafe between 0 and 2.
                if (dir > 4 || lane < 0 || lane > 2) {
                    continue;
                }
                for (int i = 0; i < 3; i++) {
                    // How far the stone still has to go to the cell: a threat from 4 units off
                    // until it is past.
                    float along = vertical ? s.getY() + s.getHeight() / 2 - (cy + (i - 1) * 1.5f)
                            : s.getX() + s.getWidth() / 2 - (cx + (i - 1) * 1.5f);
                    // The sign is flipped for directions 3 and 4 so that ahead stays positive
                    // before the stone reaches the cell. Example: 3 units before the cell counts
                    // as a threat, 1.3 units past it does not.
                    float ahead = dir <= 2 ? along : -along;
                    if (ahead > -1.2f && ahead < 4f) {
                        int cellX = vertical ? lane : i, cellY = vertical ? i : lane;
                        // A 'C' stone heading into the player's own cell is shot at, and its
                        // direction is used as the side for shoot. Every other stone marks each
                        // cell it threatens.
                        if (s.type == 'C' && cellX == w.backLayer.cell.x && cellY == w.backLayer.cell.y) {
                            shootAt = dir;
                        } else if (s.type != 'C') {
                            unsafe[cellX][cellY] = true;
                        }
                    }
                }
            }
            int x = w.backLayer.cell.x, y = w.backLayer.cell.y;
            // Dodging wins over shooting and walking. It takes the first neighbour that is on the
            // grid and not threatened, trying left, right, down and up in turn; otherwise it waits
            // one frame.
            if (unsafe[x][y]) {
                if (x > 0 && !unsafe[x - 1][y]) move('L');
                else if (x < 2 && !unsafe[x + 1][y]) move('R');
                else if (y > 0 && !unsafe[x][y - 1]) move('D');
                else if (y < 2 && !unsafe[x][y + 1]) move('U');
                else device.frame();
            } else if (shootAt > 0) {
                shoot(shootAt);
                device.wait(0.15f);
            } else if (w.currentCoin != null && w.enemies.contains(w.currentCoin) && !w.currentCoin.ready) {
                int tx = w.currentCoin.cell.x, ty = w.currentCoin.cell.y;
                // Moves one step at a time, columns first, and only into an unthreatened cell.
                // signum picks the neighbour on the way: at x 0 with the coin at x 2, cell 1 is
                // checked.
                if (tx != x && !unsafe[x + Integer.signum(tx - x)][y]) move(tx > x ? 'R' : 'L');
                else if (ty != y && !unsafe[x][y + Integer.signum(ty - y)]) move(ty > y ? 'U' : 'D');
                else device.frame();
            } else {
                device.frame();
            }
        }
    }
}

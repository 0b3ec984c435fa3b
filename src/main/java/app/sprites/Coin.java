/*
 * A coin actor placed in a random free cell of a 3 by 3 grid laid out around the player. Once
 * ready is set, checkTrigger runs a single time: it notifies the screen and starts a hop, squash
 * and fade animation. The animation's last step queues the coin on the screen's removal list and
 * marks it collected.
 */
package app.sprites;

import app.game.LumeGame;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.Logger;
import game.multiplayer.MultiplayerScreen;
import game.multiplayer.PlayScreen;
import game.multiplayer.WorldScreen;

import java.util.Random;

public class Coin extends Image {

    private PlayScreen level;

    private LumeGame game;


    public boolean collected;

    public boolean ready;

    /**
     * Set by checkTrigger, so a coin that stays ready is handled only once.
     */
    public boolean triggered;


    private float size;

    /**
     * Column and row in the 3 by 3 grid, each from 0 to 2.
     */
    public GridPoint2 cell;

    private Vector2 origin;

    private Random random;

    private Board board;

    private Drawable drawable;

    public Coin(PlayScreen level) {

        Logger.log("new coin");

        this.level = level;

        game = level.game;

        board = level.backLayer;

        size = 48f;

        cell = new GridPoint2();

        origin = new Vector2();

        random = new Random();

        randomizePosition();
    }

    public void playCollectAnimation() {

        RepeatAction action = new RepeatAction();
        // After checkTrigger's setScale(0.8), scaleX goes 0.8, 0, 0.8 on each 0.2 s pass. Four
        // passes take 0.8 s, longer than the 0.6 s fade, so the sequence waits for them.
        action.setAction(Actions.sequence(Actions.scaleBy(-0.8f, 0, 0.1f), Actions.scaleBy(0.8f, 0, 0.1f)));
        action.setCount(4);

        // The coin rises 1.8 units first; the run step fires only after the parallel block ends,
        // about 0.97 s in.
        addAction(Actions.sequence(Actions.moveBy(0, size * 1.2f / 32f, 0.17f, Interpolation.fastSlow),
                Actions.parallel(action, Actions.fadeOut(0.6f)),
        Actions.run(new Runnable() {
            @Override
            public void run() {
                level.removedEnemies.add(Coin.this);
                collected = true;
            }
        })));
    }

    public void randomizePosition() {

        // Also restores the gold image, undoing showSilver.
        drawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("coin")));
        setDrawable(drawable);
        setSize(size * 0.9f / 32f, size * 0.9f / 32f);

        // pick a random cell of the 3x3 grid that no layer currently occupies
        do {
            // At most three cells are excluded, so the loop ends quickly; with three cells blocked
            // it takes 1.5 tries on average.
            cell.x = random.nextInt(3);
            cell.y = random.nextInt(3);
        } while ((cell.x == board.cell.x && cell.y == board.cell.y) ||
                (level.wasTouched && cell.x == level.middleLayer.cell.x && cell.y == level.middleLayer.cell.y) ||
                (level instanceof MultiplayerScreen && cell.x == level.frontLayer.cell.x && cell.y == level.frontLayer.cell.y));

        // origin is the lower-left of cell (0, 0): one cell left of centre, less half the coin
        // width, which is also used for y because the coin is square. With a viewport 12 wide and
        // a coin 1.35 wide, x is 3.825.
        origin.set(level.viewport.getWorldWidth() / 2f - size / 32f - getWidth() / 2f,
                level.player.getY() + size * 0.5f / 32f - getWidth() / 2f);


        setPosition(origin.x + cell.x * size / 32f, origin.y + cell.y * size / 32f);
        // A centred origin makes the scale actions squash around the middle; it relies on the size
        // set above.
        setOrigin(getWidth() / 2f, getHeight() / 2f);
    }

    public void showSilver() {
        drawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("coin_silver")));
        setDrawable(drawable);
    }

    public void checkTrigger(float delta) {

        if (ready && !triggered) {

            triggered = true;
            setScale(0.8f);
            // A PlayScreen that is not a WorldScreen must be a MultiplayerScreen, or the cast
            // throws. On a WorldScreen no HUD actor is added while paused or once a milestone is reached, but
            // the animation still plays.
            if (level instanceof WorldScreen) {
                if (!level.isPaused && !((WorldScreen) level).milestoneReached)
                    ((WorldScreen) level).addCoin();
            } else
                ((MultiplayerScreen) level).addMarker();
            playCollectAnimation();
        }
    }
}

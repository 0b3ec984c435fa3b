/*
 * Builds columns of spinning gear images along the left and right edges of a menu stage and lets
 * two gear buttons start and stop each side. The constructor calls initLayout, which allocates
 * three-slot arrays, loads the four gear drawables from the game's atlas and computes the column
 * and row coordinates. It then creates the red gears, blue gears, centre gear and buttons in that
 * order, because each create method reads those fields and arrays. Every gear's endless rotation
 * is kept in a RepeatAction field, so clicked can detach it with clearActions and later attach the
 * same object again. The left side starts running and the right side starts stopped.
 */
package app.menu;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.game.LumeGame;
import game.multiplayer.MenuScreen;

/**
 * Listens for clicks on its own two buttons. It is attached only to leftButton and rightButton, so
 * every click it sees comes from an actor whose user object createButtons set.
 */
public class GearButtonListener extends ClickListener {

    /**
     * Running state of each side. createButtons sets them to match the actions it attaches (left
     * spinning, right still), and clicked flips them, so they must stay in step with whether the
     * spins are attached.
     */
    public boolean leftActive, rightActive;
    /**
     * Base gear edge in world units. Red gears and buttons are 1.06 times taller than wide and
     * blue gears 1.06 times wider; every position below is a multiple of this value.
     */
    private float gearSize = 48f;

    private MenuScreen gameScreen;
    private LumeGame gameState;

    private Stage stage;

    public Image leftButton;
    public Image rightButton;

    private Image[] leftColumnRed;
    private Image[] rightColumnRed;
    private Image[] leftColumnBlue;
    private Image[] rightColumnBlue;
    private Image centerGear;

    /**
     * One endless spin per gear slot, index-aligned with the image arrays, kept so clicked can
     * reattach the exact action it removed.
     */
    private RepeatAction[] leftRedSpins, rightRedSpins, leftBlueSpins, rightBlueSpins;
    private RepeatAction leftButtonSpin, rightButtonSpin, centerSpin;

    private float leftColumnX, rightColumnX, rowSpacing, blueRowY, redRowY, buttonY, rotationAmount;
    private Drawable redGear, blueGear, stopDrawable, runDrawable;

    public GearButtonListener(MenuScreen gameScreen, Stage stage) {
        this.gameScreen = gameScreen;
        this.gameState = gameScreen.game;
        this.stage = stage;
        initLayout();
    }

    /**
     * Registers this one instance on each given actor; it tells them apart by their user object.
     */
    public void attachTo(Actor... actors) {
        for (Actor a : actors) {
            a.addListener(this);
        }
    }

    /**
     * Creates both blue columns with the same index layout as the red ones but one gear height
     * higher. With gearSize 48 the centres land at 72, 168 and 264, between the red centres at 24,
     * 120 and 216. Only the left column gets its spin now; the right spins are built but stay
     * detached until the right button is switched on.
     */
    public void createBlueGears() {
        for (int i = 0; i < leftColumnBlue.length; i++) {
            RotateByAction leftRotation = new RotateByAction(), rightRotation = new RotateByAction();
            leftRotation.setDuration(1f);
            leftRotation.setAmount(-rotationAmount);
            rightRotation.setDuration(1f);
            rightRotation.setAmount(-rotationAmount);
            leftBlueSpins[i] = new RepeatAction();
            leftBlueSpins[i].setAction(leftRotation);
            leftBlueSpins[i].setCount(RepeatAction.FOREVER);
            rightBlueSpins[i] = new RepeatAction();
            rightBlueSpins[i].setAction(rightRotation);
            rightBlueSpins[i].setCount(RepeatAction.FOREVER);

            leftColumnBlue[i] = new Image(blueGear);
            leftColumnBlue[i].setSize(gearSize * 1.06f, gearSize);
            // Subtracting half the image height makes blueRowY plus rowSpacing times i the
            // vertical centre of the gear rather than its bottom edge.
            leftColumnBlue[i].setPosition(leftColumnX, blueRowY - leftColumnBlue[i].getHeight() / 2f + rowSpacing * i);
            stage.addActor(leftColumnBlue[i]);
            // setOrigin(Align.center) uses the current size, so it has to follow setSize for the
            // gear to turn in place.
            leftColumnBlue[i].setOrigin(Align.center);
            leftColumnBlue[i].addAction(leftBlueSpins[i]);

            rightColumnBlue[i] = new Image(blueGear);
            rightColumnBlue[i].setSize(1.06f * gearSize, gearSize);
            rightColumnBlue[i].setPosition(rightColumnX, blueRowY - rightColumnBlue[i].getHeight() / 2f + rowSpacing * i);
            stage.addActor(rightColumnBlue[i]);
            rightColumnBlue[i].setOrigin(Align.center);
        }
    }


    /**
     * Builds the two toggle buttons above the gear columns. The left shows the run drawable and
     * spins, while the right shows the stop drawable and stays still, matching the running flags
     * set below.
     */
    public void createButtons() {
        RotateByAction leftButtonRotation = new RotateByAction(), rightButtonRotation = new RotateByAction();
        leftButtonRotation.setDuration(1f);
        leftButtonRotation.setAmount(rotationAmount);
        rightButtonRotation.setDuration(1f);
        rightButtonRotation.setAmount(rotationAmount);

        leftButtonSpin = new RepeatAction();
        leftButtonSpin.setAction(leftButtonRotation);
        leftButtonSpin.setCount(RepeatAction.FOREVER);

        rightButtonSpin = new RepeatAction();
        rightButtonSpin.setAction(rightButtonRotation);
        rightButtonSpin.setCount(RepeatAction.FOREVER);

        leftButton = new Image(runDrawable);
        leftButton.setSize(gearSize, 1.06f * gearSize);
        leftButton.setPosition(leftColumnX, buttonY);
        stage.addActor(leftButton);
        leftButton.setOrigin(Align.center);
        leftButton.addAction(leftButtonSpin);

        rightButton = new Image(stopDrawable);
        rightButton.setSize(gearSize, 1.06f * gearSize);
        rightButton.setPosition(rightColumnX, buttonY);
        stage.addActor(rightButton);
        rightButton.setOrigin(Align.center);

        leftActive = true;
        rightActive = false;

        // These tags are the only way clicked identifies which button fired, so they must match
        // the strings compared there.
        leftButton.setUserObject("LEFT_BUTTON");
        rightButton.setUserObject("RIGHT_BUTTON");

        attachTo(leftButton, rightButton);
    }

    /**
     * Toggles one side. Turning a side off removes every action from its button and column gears
     * with clearActions, which would also drop any other action added to those actors; turning it
     * on re-adds the stored RepeatAction objects. The right side also drives the centre gear, and
     * every right-button click hides the screen's side panel, whichever way it toggles.
     */
    @Override
    public void clicked(InputEvent event, float x, float y) {
        System.out.println("inside clicked");
        Actor actor = event.getListenerActor();

        // getUserObject is non-null here because this listener is attached only to the two tagged
        // buttons.
        if (actor.getUserObject().equals("LEFT_BUTTON")) {
            leftActive = !leftActive;
            Drawable currentDrawable = leftActive ? runDrawable : stopDrawable;
            leftButton.setDrawable(currentDrawable);
            if (!leftActive) {
                leftButton.clearActions();
                // One loop serves both colours because every column array has the same length of
                // three.
                for (int i = 0; i < leftColumnRed.length; i++) {
                    leftColumnRed[i].clearActions();
                    leftColumnBlue[i].clearActions();
                }
            } else {
                leftButton.addAction(leftButtonSpin);
                for (int i = 0; i < leftColumnRed.length; i++) {
                    leftColumnRed[i].addAction(leftRedSpins[i]);
                    leftColumnBlue[i].addAction(leftBlueSpins[i]);
                }
            }
        } else if (actor.getUserObject().equals("RIGHT_BUTTON")) {
            rightActive = !rightActive;
            Drawable currentDrawable = rightActive ? runDrawable : stopDrawable;
            rightButton.setDrawable(currentDrawable);
            gameScreen.sidePanel.setVisible(false);
            if (!rightActive) {
                rightButton.clearActions();
                for (int i = 0; i < rightColumnRed.length; i++) {
                    rightColumnRed[i].clearActions();
                    rightColumnBlue[i].clearActions();
                }
                centerGear.clearActions();
            } else {
                rightButton.addAction(rightButtonSpin);
                for (int i = 0; i < rightColumnRed.length; i++) {
                    rightColumnRed[i].addAction(rightRedSpins[i]);
                    rightColumnBlue[i].addAction(rightBlueSpins[i]);
                }
                centerGear.addAction(centerSpin);
            }
        }
    }

    /**
     * Places an extra blue gear one gear width to the left of the right column, vertically centred
     * on the lowest red row, so it sits beside the bottom-right red gear. It starts without its
     * spin; clicked attaches and removes centerSpin together with the right side.
     */
    public void createCenterGear() {
        RotateByAction centerGearRotation = new RotateByAction();
        centerGearRotation.setDuration(1f);
        centerGearRotation.setAmount(-rotationAmount);

        centerSpin = new RepeatAction();
        centerSpin.setAction(centerGearRotation);
        centerSpin.setCount(RepeatAction.FOREVER);

        centerGear = new Image(blueGear);
        centerGear.setSize(gearSize * 1.06f, gearSize);
        centerGear.setPosition(rightColumnX - gearSize * 1.06f, redRowY - centerGear.getHeight() / 2f);
        stage.addActor(centerGear);
        centerGear.setOrigin(Align.center);
    }

    /**
     * Creates both red columns. With gearSize 48 each gear is 50.88 high, and row i is centred at
     * 24 plus 96 times i, giving 24, 120 and 216. Only the left column's spins are attached,
     * matching leftActive starting true.
     */
    public void createRedGears() {
        for (int i = 0; i < leftColumnRed.length; i++) {
            RotateByAction leftRotation = new RotateByAction(), rightRotation = new RotateByAction();
            leftRotation.setDuration(1f);
            leftRotation.setAmount(rotationAmount);
            rightRotation.setDuration(1f);
            rightRotation.setAmount(rotationAmount);
            leftRedSpins[i] = new RepeatAction();
            leftRedSpins[i].setAction(leftRotation);
            leftRedSpins[i].setCount(RepeatAction.FOREVER);
            rightRedSpins[i] = new RepeatAction();
            rightRedSpins[i].setAction(rightRotation);
            rightRedSpins[i].setCount(RepeatAction.FOREVER);

            leftColumnRed[i] = new Image(redGear);
            leftColumnRed[i].setSize(gearSize, gearSize * 1.06f);
            leftColumnRed[i].setPosition(leftColumnX, redRowY - leftColumnRed[i].getHeight() / 2f + rowSpacing * i);
            stage.addActor(leftColumnRed[i]);
            leftColumnRed[i].setOrigin(Align.center);
            leftColumnRed[i].addAction(leftRedSpins[i]);

            rightColumnRed[i] = new Image(redGear);
            rightColumnRed[i].setSize(gearSize, gearSize * 1.06f);
            rightColumnRed[i].setPosition(rightColumnX, redRowY - rightColumnRed[i].getHeight() / 2f + rowSpacing * i);
            stage.addActor(rightColumnRed[i]);
            rightColumnRed[i].setOrigin(Align.center);
        }
    }


    /**
     * Must run before any create method, because they index into these arrays and read the
     * drawables and coordinates set here; the constructor calls it once.
     */
    public void initLayout() {
        leftColumnRed = new Image[3];
        rightColumnRed = new Image[3];
        leftColumnBlue = new Image[3];
        rightColumnBlue = new Image[3];
        leftRedSpins = new RepeatAction[3];
        rightRedSpins = new RepeatAction[3];
        leftBlueSpins = new RepeatAction[3];
        rightBlueSpins = new RepeatAction[3];


        redGear = new TextureRegionDrawable(new TextureRegion(gameState.assets.getAtlas().findRegion("zahnrad_red")));
        blueGear = new TextureRegionDrawable(new TextureRegion(gameState.assets.getAtlas().findRegion("zahnrad_blue")));
        stopDrawable = new TextureRegionDrawable(new TextureRegion(gameState.assets.getAtlas().findRegion("zahnrad_stop")));
        runDrawable = new TextureRegionDrawable(new TextureRegion(gameState.assets.getAtlas().findRegion("zahnrad_run")));

        // Spalten- und Zeilenkoordinaten
        leftColumnX = 0f;
        // Puts the right column flush with the right edge of the viewport's world width. That
        // width is read only here, when the layout is built.
        rightColumnX = gameScreen.viewport.getWorldWidth() - gearSize;
        // Rows of the same colour are two gear heights apart, which leaves one gear height for the
        // other colour in between.
        rowSpacing = 2f * gearSize;

        redRowY = gearSize / 2f;
        blueRowY = redRowY + gearSize;
        // Subtracting 0.53 gearSize, which is half the button height, centres the button at
        // redRowY + 6 gearSize. With 48 that is 312, one gear above the last blue centre at 264.
        buttonY = redRowY + 6 * gearSize - 0.53f * gearSize;

        // Each RotateByAction turns by this many degrees over one second, so every gear turns 30
        // degrees per second. Red gears and buttons use it positive and blue and centre gears
        // negative, so neighbouring colours turn in opposite directions.
        rotationAmount = 30f;

        createRedGears();
        createBlueGears();
        createCenterGear();
        createButtons();
    }
}

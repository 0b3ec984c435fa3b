/*
 * Turns touches on the two halves of the play screen into game input. createAreas covers each half
 * of the world with a translucent box tagged LEFT_HALF or RIGHT_HALF and attaches this listener.
 * touchDown stores the start point for that half, and touchUp stores the end point and calls
 * handleSwipe. handleSwipe maps the drag vector to a move, a typed character or a key code, or
 * treats a short touch as a tap. The mode flags come from the constructor's half argument and are
 * recomputed by updateState, while updateVisibility shows the tutorial half images and the
 * piggyback image.
 */
package app.menu;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.game.LumeGame;
import app.sprites.BoxDrawableBuilder;
import game.core.ColorUtils;
import game.core.Logger;
import game.multiplayer.MultiplayerScreen;
import game.multiplayer.PlayScreen;
import game.multiplayer.WorldScreen;
import hud.GameHud;

public class SwipeHalfListener extends ClickListener {

    /**
     * Start and end points of the last touch on each half, in the touched box's local coordinates.
     * Each half's pair is overwritten by every touchDown and touchUp there and read by handleSwipe
     * right after the touchUp.
     */
    private float leftDownX, rightDownX, leftUpX, rightUpX, leftDownY, rightDownY, leftUpY, rightUpY;
    private boolean leftPressed, rightPressed;

    private Image leftHalfImage;
    private Image rightHalfImage;

    private Image piggybackImage;


    private BoxDrawableBuilder leftHalfArea;
    private BoxDrawableBuilder rightHalfArea;

    /**
     * True only while a multiplayer screen is animating and not paused, as computed by
     * updateState; it stays false until updateState is called.
     */
    private boolean multiMode;
    /**
     * Set when the images are built on a world screen in mode 8 and cleared by a right-half tap
     * there; updateVisibility shows the piggyback image only while it is set.
     */
    public boolean piggybackReady = false;
    private PlayScreen game;
    private LumeGame gameState;

    private int swipeMode;
    /**
     * Chooses the single-half schemes in handleSwipe. The constructor sets left for half 2 and
     * right for half 3 or 7, and updateState replaces both with the multiplayer lume and grume
     * active flags.
     */
    public boolean leftHalfMode, rightHalfMode;

    /**
     * Images are created before the areas, so the touch boxes are added to the stage later and lie
     * above the hidden images, where they receive the touches.
     */
    public SwipeHalfListener(PlayScreen game, int half) {
        this.game = game;
        this.gameState = game.game;
        this.swipeMode = half;
        this.leftHalfMode = half == 2;
        this.rightHalfMode = half == 3 || half ==7;

        createImages();
        createAreas();
    }


    public void attachTo(Actor... actors) {
        for (Actor a : actors) {
            a.addListener(this);
            System.out.println("adding button");
        }
    }

    /**
     * Only acts when the screen is not ready. A drag counts as a swipe once either component
     * exceeds 0.4 world units; otherwise the touch falls through to the tap branches. Deltas are
     * end minus start, so in stage coordinates positive X is rightwards and positive Y is upwards.
     */
    public void handleSwipe(boolean isLeft) {

        Logger.log("calculate swipe");

        float deltaX = isLeft ? leftUpX - leftDownX : rightUpX - rightDownX;
        float deltaY = isLeft ? leftUpY - leftDownY : rightUpY - rightDownY;

        // For example, a drag from (10, 10) to (10.3, 10.2) has both deltas under 0.4 and is
        // handled as a tap.
        if (!game.ready && (Math.abs(deltaX) > 0.4f || Math.abs(deltaY) > 0.4f)) {

            // The left half in left-half mode hands the raw drag vector to onTouch without
            // classifying it. Because updateState makes both half modes imply multiMode, this
            // branch and the next only fire with the constructor's flags.
            if (leftHalfMode && isLeft && !multiMode) {
                Logger.log("dia swipe half");
                game.onTouch(deltaX, deltaY);
            } else if (rightHalfMode && !isLeft && !multiMode) {
                Logger.log("dia swipe half");

                // Eight-way classification, shared by both multiplayer branches: the larger
                // component picks the axis, and if the smaller one is more than half of it the
                // swipe is diagonal. Diagonals are '1' up-right, '2' down-right, '3' down-left and
                // '4' up-left, and straight swipes are 'R', 'L', 'U' and 'D'. For deltas (10, 6),
                // 12 exceeds 10 and gives '1'; for (10, 4), 8 does not and gives 'R'.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // Horizontal dominant
                    if (deltaX > 0) {
                        if (Math.abs(deltaY) * 2 > Math.abs(deltaX)) {
                            if (deltaY > 0) game.onCharTyped('1');
                            else game.onCharTyped('2');
                        } else
                            game.onCharTyped('R');
                    } else {
                        if (Math.abs(deltaY) * 2 > Math.abs(deltaX)) {
                            if (deltaY > 0) game.onCharTyped('4');
                            else game.onCharTyped('3');
                        } else
                            game.onCharTyped('L');
                    }
                } else {
                    // Vertical dominant
                    if (deltaY > 0) {
                        // Equal magnitudes land in this vertical branch, and since twice either
                        // one exceeds the other, they always count as diagonal.
                        if (Math.abs(deltaX) * 2 > Math.abs(deltaY)) {
                            if (deltaX > 0) game.onCharTyped('1');
                            else game.onCharTyped('4');
                        } else game.onCharTyped('U');
                    } else {
                        if (Math.abs(deltaX) * 2 > Math.abs(deltaY)) {
                            if (deltaX > 0) game.onCharTyped('2');
                            else game.onCharTyped('3');
                        } else game.onCharTyped('D');
                    }
                }

            } else if (multiMode) {
                // multiMode is only true for a MultiplayerScreen, so the casts in this branch
                // hold. The left half drives the lume through handleCharLume, and the right half
                // sends the same codes through onCharTyped.
                System.out.println("grume pos1: " + ((MultiplayerScreen) game).frontLayer.cell);
                Logger.log("multi dia swipe half");

                float absX = Math.abs(deltaX);
                float absY = Math.abs(deltaY);

                if (isLeft) {
                    if (absX > absY) {
                        // Horizontal dominant
                        if (deltaX > 0) {
                            if (Math.abs(deltaY) * 2 > Math.abs(deltaX)) {
                                if (deltaY > 0) ((MultiplayerScreen) game).handleCharLume('1');
                                else ((MultiplayerScreen) game).handleCharLume('2');
                            } else
                                ((MultiplayerScreen) game).handleCharLume('R');
                        } else {
                            if (Math.abs(deltaY) * 2 > Math.abs(deltaX)) {
                                if (deltaY > 0) ((MultiplayerScreen) game).handleCharLume('4');
                                else ((MultiplayerScreen) game).handleCharLume('3');
                            } else
                                ((MultiplayerScreen) game).handleCharLume('L');
                        }
                    } else {
                        // Vertical dominant
                        if (deltaY > 0) {
                            if (Math.abs(deltaX) * 2 > Math.abs(deltaY)) {
                                if (deltaX > 0) ((MultiplayerScreen) game).handleCharLume('1');
                                else ((MultiplayerScreen) game).handleCharLume('4');
                            } else ((MultiplayerScreen) game).handleCharLume('U');
                        } else {
                            if (Math.abs(deltaX) * 2 > Math.abs(deltaY)) {
                                if (deltaX > 0) ((MultiplayerScreen) game).handleCharLume('2');
                                else ((MultiplayerScreen) game).handleCharLume('3');
                            } else ((MultiplayerScreen) game).handleCharLume('D');
                        }
                    }

                } else {
                    if (absX > absY) {
                        // Horizontal dominant
                        if (deltaX > 0) {
                            if (Math.abs(deltaY) * 2 > Math.abs(deltaX)) {
                                if (deltaY > 0) game.onCharTyped('1');
                                else game.onCharTyped('2');
                            } else
                                game.onCharTyped('R');
                        } else {
                            if (Math.abs(deltaY) * 2 > Math.abs(deltaX)) {
                                if (deltaY > 0) game.onCharTyped('4');
                                else game.onCharTyped('3');
                            } else
                                game.onCharTyped('L');
                        }
                    } else {
                        // Vertical dominant
                        if (deltaY > 0) {
                            if (Math.abs(deltaX) * 2 > Math.abs(deltaY)) {
                                if (deltaX > 0) game.onCharTyped('1');
                                else game.onCharTyped('4');
                            } else game.onCharTyped('U');
                        } else {
                            if (Math.abs(deltaX) * 2 > Math.abs(deltaY)) {
                                if (deltaX > 0) game.onCharTyped('2');
                                else game.onCharTyped('3');
                            } else game.onCharTyped('D');
                        }
                    }

                    System.out.println("grume pos3: " + ((MultiplayerScreen) game).frontLayer.cell);
                }

            } else {
                Logger.log("normal swipe half");

                // Four-way scheme with no diagonals. The left half sends key codes to onKeyUp (4
                // right, 2 left, 3 up, 1 down), and the right half sends 'R', 'L', 'U' and 'D'
                // characters.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    if (deltaX > 0) {
                        if (isLeft) game.onKeyUp(4);
                        else game.onCharTyped('R');
                    } else {
                        if (isLeft) game.onKeyUp(2);
                        else game.onCharTyped('L');
                    }
                } else {
                    if (deltaY > 0) {
                        if (isLeft) game.onKeyUp(3);
                        else game.onCharTyped('U');
                    } else {
                        if (isLeft) game.onKeyUp(1);
                        else game.onCharTyped('D');
                    }
                }
            }
        } else if (!game.ready && !isLeft && game instanceof WorldScreen && ((WorldScreen) game).mode == 8) {
            // The tap branches are reached only when the screen is not ready and the drag stayed
            // within 0.4 on both axes. Mode 8 is tested before endless, so a right tap there goes
            // to pick-up and clears piggybackReady, which hides the piggyback image on the next
            // updateVisibility.
            System.out.println("grumeToPickUp setting to true");
            ((WorldScreen) game).grumeToPickUp = true;
            piggybackReady = false;
        } else if (!game.ready && !isLeft && game instanceof WorldScreen && ((WorldScreen) game).endless) {
            // In endless mode a right tap toggles the snail and a left tap toggles the replay, but
            // only when the train-tapping setting is on; the screen's input handler is cast to
            // GameHud for this.
            if(gameState.settings.isTrainTapping())
                ((GameHud) ((WorldScreen) game).inputHandler).toggleSnail();
        } else if (!game.ready && isLeft && game instanceof WorldScreen && ((WorldScreen) game).endless) {
            if(gameState.settings.isTrainTapping())
                ((GameHud) ((WorldScreen) game).inputHandler).toggleReplay();
        } else if (!game.ready && !isLeft && game instanceof MultiplayerScreen && ((MultiplayerScreen) game).grumeLimitReached && !((MultiplayerScreen) game).animating) {
            // A multiplayer tap fires a bomb only while the matching limit flag is set and no
            // animation runs. Clearing the flag first means another tap cannot start a second bomb
            // until something sets the flag again.
            System.out.println("tap on grume swipe half");
            ((MultiplayerScreen) game).grumeLimitReached = false;
            ((MultiplayerScreen) game).startGrumeBomb();
        } else if (!game.ready && isLeft && game instanceof MultiplayerScreen && ((MultiplayerScreen) game).lumeLimitReached && !((MultiplayerScreen) game).animating) {
            System.out.println("tap on grume swipe half");
            ((MultiplayerScreen) game).lumeLimitReached = false;
            ((MultiplayerScreen) game).startLumeBomb();
        }
    }

    /**
     * Builds the tutorial overlays for each half and the piggyback icon and adds them to the UI
     * stage hidden. The icon is shown at once only on a world screen in mode 8.
     */
    public void createImages() {
        TextureRegionDrawable leftDrawable, rightDrawable;
        leftDrawable = new TextureRegionDrawable(new TextureRegion(gameState.assets.getAtlas().findRegion("left_half")));
        rightDrawable = new TextureRegionDrawable(new TextureRegion(gameState.assets.getAtlas().findRegion("right_half")));

        TextureRegionDrawable piggyDrawable = new TextureRegionDrawable(new TextureRegion(gameState.assets.getAtlas().findRegion("piggyback")));


        leftHalfImage = new Image(leftDrawable);
        leftHalfImage.setSize(game.viewport.getWorldWidth() / 2f, game.viewport.getWorldHeight());
        leftHalfImage.setPosition(0f, 0f);

        rightHalfImage = new Image(rightDrawable);
        rightHalfImage.setSize(game.viewport.getWorldWidth() / 2f, game.viewport.getWorldHeight());
        rightHalfImage.setPosition(game.viewport.getWorldWidth() / 2f, 0f);


        piggybackImage = new Image(piggyDrawable);
        // The icon is sized from the world width on both axes, 25% by 23%, and centred at 80% of
        // the width and half the height, which puts it over the right half.
        piggybackImage.setSize(0.25f * game.viewport.getWorldWidth(), 0.23f * game.viewport.getWorldWidth());
        piggybackImage.setPosition(game.viewport.getWorldWidth() * 0.8f - piggybackImage.getWidth() / 2f, game.viewport.getWorldHeight() * 0.5f - piggybackImage.getHeight() / 2f);


        game.uiStage.addActor(leftHalfImage);
        game.uiStage.addActor(rightHalfImage);
        game.uiStage.addActor(piggybackImage);

        leftHalfImage.setVisible(false);
        rightHalfImage.setVisible(false);
        piggybackImage.setVisible(false);

        if (game instanceof WorldScreen && ((WorldScreen) game).mode == 8) {
            piggybackReady = true;
            piggybackImage.setVisible(true);
        }

    }

    public void createAreas() {


        // Each box covers exactly one half of the world, the left from x 0 and the right from half
        // the width. Their user-object strings must match the cases in touchDown and touchUp.
        leftHalfArea = new BoxDrawableBuilder(0f, 0f, game.viewport.getWorldWidth() / 2f, game.viewport.getWorldHeight(), ColorUtils.fromHex("999999", 0.2f));
        leftHalfArea.setUserObject("LEFT_HALF");
        game.uiStage.addActor(leftHalfArea);

        rightHalfArea = new BoxDrawableBuilder(game.viewport.getWorldWidth() / 2f, 0f, game.viewport.getWorldWidth() / 2f, game.viewport.getWorldHeight(), ColorUtils.fromHex("bbbbbb", 0.2f));
        rightHalfArea.setUserObject("RIGHT_HALF");
        game.uiStage.addActor(rightHalfArea);

        attachTo(leftHalfArea, rightHalfArea);

    }

    /**
     * Shows the left image at tutorial step 4 and the right image at step 2, hiding both at every
     * other step. With no level data, both keep their current visibility.
     */
    public void updateVisibility(float delta) {
        if (game.inputHandler.levelData != null) {
            leftHalfImage.setVisible(game.inputHandler.levelData.step == 4 );
            rightHalfImage.setVisible(game.inputHandler.levelData.step == 2 );
            System.out.println("tutorial is null not");
        }else {
            System.out.println("tutorial is null");
        }

        piggybackImage.setVisible((game instanceof WorldScreen && ((WorldScreen) game).mode == 8 && piggybackReady));
    }

    /**
     * Recomputes the modes from the screen. The casts on the next two lines run only when
     * multiMode is true, because && stops at a false left side, so non-multiplayer screens are
     * never cast. Outside an animating, unpaused multiplayer screen, both half modes become false,
     * replacing the values chosen in the constructor.
     */
    public void updateState() {

        multiMode = game instanceof MultiplayerScreen && ((MultiplayerScreen) game).animating && !((MultiplayerScreen) game).paused;

        leftHalfMode = multiMode && ((MultiplayerScreen) game).lumeActive;
        rightHalfMode = multiMode && ((MultiplayerScreen) game).grumeActive;

    }

    /**
     * Returning true claims the touch, so scene2d sends the matching touchUp to this listener with
     * the same listener actor even if the finger ends over the other half. A drag is therefore
     * judged by the half it started on.
     */
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        Logger.log("touchDown");
        // The cast and switch rely on every attached actor carrying a String user object; ids
        // other than the two cases change nothing.
        String id = (String) event.getListenerActor().getUserObject();
        switch (id) {
            case "LEFT_HALF":
                leftPressed = true;
                Logger.log("Left down", x, y);
                leftDownX = x;
                leftDownY = y;
                break;
            case "RIGHT_HALF":
                rightPressed = true;
                Logger.log("Right down", x, y);
                rightDownX = x;
                rightDownY = y;
                break;
        }
        return true;
    }

    /**
     * x and y are local to the same box that received touchDown, so subtracting the stored down
     * point gives the drag vector that handleSwipe classifies.
     */
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        Logger.log("touchUp");
        String id = (String) event.getListenerActor().getUserObject();
        switch (id) {
            case "LEFT_HALF":
                leftPressed = false;
                leftUpX = x;
                leftUpY = y;
                handleSwipe(true);
                break;
            case "RIGHT_HALF":
                rightPressed = false;
                rightUpX = x;
                rightUpY = y;
                handleSwipe(false);
                break;
        }
    }
}

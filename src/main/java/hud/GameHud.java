/*
 * Builds and refreshes the in-game heads-up display on a scene2d stage: a coin counter, a level
 * label and a countdown clock along the top, two mode-dependent sign icons on an icon row, and a
 * level banner that fades out. The constructor keeps a reference to the WorldScreen and then calls
 * initStage. buildActors and buildIcons create the actors, and in endless mode they also add the
 * tap hints and the slow-motion and replay controls. refreshHud is meant to run each frame and
 * copies the time, the coin count and the pause state from the WorldScreen into those actors. The
 * snail and replay toggles write their state back to game.settings.
 */
package hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import game.core.ColorUtils;

import app.game.LumeGame;

import game.multiplayer.WorldScreen;

public class GameHud extends StageScreen {

    public Table clockTable;
    public Image coinIcon, clockIcon;
    public Label levelLabel;
    public Label coinLabel;
    /**
     * Taken from the stored settings only in endless mode; otherwise it stays false until
     * toggleSnail flips it.
     */
    public boolean snailEnabled = false;
    public boolean replayEnabled = false;
    public CheckBox replayCheck;
    public Label levelBanner;
    public Label timeLabel;
    public Label tapRightLabel;
    public Label tapLeftLabel;
    private Image snailIcon;
    private Image snailToggle;
    private Image replayToggle;
    private Container<Label> levelBannerContainer;
    private Drawable snailOnDrawable;
    private Drawable snailOffDrawable;
    private Drawable replayOnDrawable;
    private Drawable replayOffDrawable;
    /**
     * Alternate icon drawables are kept as fields so refreshHud can swap the clock and coin images
     * without looking them up in the atlas again.
     */
    public Drawable clockRedDrawable, clockGrayDrawable, clockHudDrawable, coinYellowDrawable, coinGrayDrawable, coinHudDrawable;

    private WorldScreen state;
    public Container<Label> timeContainer;

    /**
     * Set once the remaining time drops below 5 and never cleared in this class, so the padding
     * and scale change in refreshHud is applied a single time.
     */
    public boolean timeWarning;
    public ImageButton nextButton;
    private TextureRegionDrawable nextDrawable;
    public Table coinTable;

    public GameHud(SpriteBatch batch, LumeGame game, WorldScreen state) {
        super(batch, game, state);
        if (state.endless) {
            snailEnabled = game.settings.isSlowMo();
            replayEnabled = game.settings.isReplay();
        }
        // The field is assigned before initStage, so any build method reached from that call that
        // reads this.state finds it set.
        this.state = state;
        initStage(batch);
    }

    @Override
    public void buildActors() {
        coinTable = new Table();
        coinTable.align(Align.left);

        // Coins
        String cCount = "0";
        String hudCoin = "coin_hud";
        // Endless mode shows the count with a "-TR" suffix and uses the coin_hud icon; refreshHud
        // keeps the same suffix and icon choice, so the two stay consistent.
        if (state.endless) cCount = "0-TR";
        coinHudDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion(hudCoin)));
        coinYellowDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("coin_yellow")));
        coinGrayDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("coin_gray")));
        Drawable coinIco = coinYellowDrawable;
        if (state.endless) coinIco = coinHudDrawable;
        coinIcon = new Image(coinIco);
        coinIcon.setSize(cellSize * 0.6f, cellSize * 0.6f);
        coinLabel = new Label(cCount, skin, "hud");

        coinTable.add(coinIcon).width(cellSize * 0.6f).height(cellSize * 0.6f).padRight(10);
        coinTable.add(coinLabel);
        coinTable.setPosition(cellSize, hudTopY);

        // Level
        levelLabel = new Label("L " + 1, skin, "hud");
        // The label is placed 3.7 cells in from the right edge and centred vertically on hudTopY
        // using its preferred height at creation time.
        levelLabel.setPosition(viewport.getWorldWidth() - cellSize * 3.7f, hudTopY - levelLabel.getHeight() / 2);

        // Clock
        clockTable = new Table();
        clockTable.align(Align.left);
        clockHudDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("clock_hud")));
        clockRedDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("clock_red")));
        clockGrayDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("clock_gray")));
        clockIcon = new Image(clockHudDrawable);
        clockIcon.setSize(cellSize * 0.6f, cellSize * 0.6f);

        timeLabel = new Label("0", skin, "hud");
        timeContainer = new Container<Label>(timeLabel);
        // Transform is enabled so that the setScale(1.4f) in refreshHud actually scales the label;
        // without it the container's scale would not affect its child.
        timeContainer.setTransform(true);

        clockTable.add(clockIcon).width(cellSize * 0.6f).height(cellSize * 0.6f).padRight(10);
        clockTable.add(timeContainer);
        // The clock sits 2.3 cells from the right edge, to the right of the level label.
        clockTable.setPosition(viewport.getWorldWidth() - cellSize * 2.3f, hudTopY);


        stage.addActor(coinTable);
        stage.addActor(levelLabel);
        stage.addActor(clockTable);

        // The tap hints exist only in endless mode, and refreshHud reads them only in that mode.
        if (state.endless) {
            showTapHints();
        }
    }



    @Override
    public void buildIcons() {
        // icons on both sides of the icon row, chosen by game mode
        String iconLeft = "lamporghina_sign";
        String iconRight = "helmet_sign";
        // Modes 6 and 10 keep the starting pair (lamporghina_sign and helmet_sign), while any mode
        // not listed, for example 1, falls to the default shoot_normal and move_normal signs.
        switch (state.mode) {
            case 2:
                iconLeft = "shoot_diagonal_sign";
                iconRight = "move_normal_sign";
                break;
            case 3:
            case 5:
            case 7:
                iconLeft = "shoot_normal_sign";
                iconRight = "move_diagonal_sign";
                break;
            case 4:
                iconLeft = "cracky_mirror_sign";
                iconRight = "move_normal_sign";
                break;
            case 6:
            case 10:
                break;
            case 9:
                iconLeft = "shoot_diagonal_sign";
                iconRight = "move_diagonal_sign";
                break;
            default:
                iconRight = "move_normal_sign";
                iconLeft = "shoot_normal_sign";
                break;
        }
        TextureRegionDrawable leftDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion(iconLeft)));
        TextureRegionDrawable rightDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion(iconRight)));
        leftImage = new Image(leftDrawable);
        rightImage = new Image(rightDrawable);
        // In mode 4 the left icon is drawn shorter (0.65 cells instead of 0.8) while keeping the
        // same width.
        leftImage.setSize(cellSize * .8f, state.mode == 4 ? cellSize * .65f : cellSize * .8f);
        rightImage.setSize(cellSize * .8f, cellSize * .8f);
        // The two icons are mirrored 3.3 cells either side of the screen centre and centred on
        // iconRowY; in endless mode the small toggles from buildControls sit farther out, at 4.2
        // cells.
        leftImage.setPosition(viewport.getWorldWidth() / 2 - cellSize * 3.3f - leftImage.getWidth() / 2, iconRowY - leftImage.getHeight() / 2);
        rightImage.setPosition(viewport.getWorldWidth() / 2 + cellSize * 3.3f - rightImage.getWidth() / 2, iconRowY - rightImage.getHeight() / 2);
        stage.addActor(leftImage);
        stage.addActor(rightImage);

        //endless mode specific
        if (state.endless) {
            buildControls();
        }
    }

    /**
     * The listener calls toggleSnail, so this must run after buildControls has created snailIcon.
     */
    public void addSnailListener() {
        snailIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                toggleSnail();
            }
        });
    }


    /**
     * Flips the flag, updates the small icon-row image and the on-screen checkbox, and saves the
     * setting. Under scene2d's default, setChecked also fires a ChangeEvent, so the checkbox
     * listener runs too and stores the same value again.
     */
    public void toggleReplay() {
        replayEnabled = !replayEnabled;
        Drawable drawable = replayEnabled ? replayOnDrawable : replayOffDrawable;
        replayToggle.setDrawable(drawable);
        replayToggle.setVisible(true);
        replayCheck.setChecked(replayEnabled);
        game.settings.setReplay(replayEnabled);
    }

    /**
     * The same drawable goes to both the large tap icon and the small icon-row toggle, so the two
     * always show the same state after a toggle.
     */
    public void toggleSnail() {
        snailEnabled = !snailEnabled;
        Drawable drawable = snailEnabled ? snailOnDrawable : snailOffDrawable;
        snailIcon.setDrawable(drawable);
        snailToggle.setDrawable(drawable);
        snailToggle.setVisible(true);
        game.settings.setSlowMo(snailEnabled);
    }

    /**
     * The first branch runs on the first call, or after a previous banner finished. Its end action
     * frees the banner's font and nulls both fields, so the next call rebuilds the font and
     * container.
     */
    public void showLevelBanner() {

        if (levelBanner == null) {
            FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("lumefont.ttf"));
            FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

            // The font is generated at 60 px with a black border and a semi-transparent white
            // fill. The generator is disposed right away because the generated BitmapFont no
            // longer needs it.
            fontParameter.size = 60;
            fontParameter.borderWidth = 1.2f;
            fontParameter.color = ColorUtils.fromRgba(255, 255, 255, 200);
            fontParameter.borderColor = Color.BLACK;

            BitmapFont font = fontGenerator.generateFont(fontParameter);
            fontGenerator.dispose();
            levelBanner = new Label("LEVEL " + state.level, new Label.LabelStyle(font, ColorUtils.fromRgba(255, 255, 255, 200)));

            levelBannerContainer = new Container<Label>(levelBanner);
            levelBannerContainer.setTransform(true);
            levelBannerContainer.setPosition(viewport.getWorldWidth() / 2, viewport.getWorldHeight() / 2);
            // Over 0.8 s the container scales from 1 to 1.8, since scaleBy adds 0.8, while fading
            // out. After that the end action tears everything down.
            levelBannerContainer.addAction(Actions.sequence(
                    Actions.parallel(Actions.scaleBy(0.8f, 0.8f, 0.8f), Actions.fadeOut(0.8f)),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            levelBannerContainer.setVisible(false);
                            levelBannerContainer.clearActions();
                            levelBannerContainer.remove();
                            levelBannerContainer = null;
                            levelBanner.getStyle().font.dispose();
                            levelBanner = null;
                        }
                    })
            ));
            stage.addActor(levelBannerContainer);


        } else {

            // Reuses the existing label and font and wraps them in a new container. The animation
            // is shorter (0.5 s) and its end action only hides the container and clears its
            // actions, so the font stays in use.
            levelBanner.setText("LEVEL " + state.level);
            levelBannerContainer = new Container<Label>(levelBanner);
            levelBannerContainer.setVisible(true);
            levelBannerContainer.addAction(Actions.sequence(
                    Actions.parallel(Actions.scaleBy(0.8f, 0.8f, 0.5f), Actions.fadeOut(0.5f)),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            levelBannerContainer.setVisible(false);
                            levelBannerContainer.clearActions();
                        }
                    })
            ));

        }
    }

    /**
     * Each label is centred on a point three quarters of the way up the screen, on the quarter of
     * the width that matches its side. The position uses the label's size when it is created.
     */
    public void showTapHints() {
        //TAP RIGHT
        tapRightLabel = new Label(state.strings.format("tapRightInfo"), skin, "settings");
        tapRightLabel.setPosition(
                viewport.getWorldWidth() * 3f / 4f - tapRightLabel.getWidth() / 2,
                viewport.getWorldHeight() * 3f / 4f - tapRightLabel.getHeight() / 2);
        tapRightLabel.setAlignment(Align.center);
        stage.addActor(tapRightLabel);
        // Hints stay hidden while replay is on in the stored settings. refreshHud also hides them
        // once the timer falls below 27.9.
        tapRightLabel.setVisible ((!game.settings.isReplay()));

        //TAP LEFT
        tapLeftLabel = new Label(state.strings.format("tapLeftInfo"), skin, "settings");
        tapLeftLabel.setPosition(
                viewport.getWorldWidth() * 1f / 4f - tapLeftLabel.getWidth() / 2,
                viewport.getWorldHeight() * 3f / 4f - tapLeftLabel.getHeight() / 2);
        tapLeftLabel.setAlignment(Align.center);
        stage.addActor(tapLeftLabel);
        tapLeftLabel.setVisible ((!game.settings.isReplay()));
    }

    public void buildControls() {


        // All five control drawables are loaded first, because the toggles and the replay listener
        // swap between them later.
        snailOnDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("snail_sign")));
        snailOffDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("no_snail_sign")));
        replayOnDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("replay")));
        replayOffDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("no_replay_sign")));
        nextDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("next")));

        //SNAIL TOGGLE
        Drawable snailDrawable = game.settings.isSlowMo() ? snailOnDrawable : snailOffDrawable;
        snailIcon = new Image(snailDrawable);
        snailIcon.setSize(cellSize * 2.5f, cellSize * 2.5f);
        snailIcon.setPosition(viewport.getWorldWidth() * 3f / 4f - snailIcon.getWidth() / 2,
                viewport.getWorldHeight() * 0.45f - snailIcon.getHeight() / 2);

        snailToggle = new Image(snailDrawable);
        snailToggle.setSize(cellSize * 0.8f, cellSize * 0.8f);
        // The small snail and replay toggles sit 4.2 cells right and left of the centre on the
        // icon row, just outside the mode sign icons.
        snailToggle.setPosition(viewport.getWorldWidth() / 2 + cellSize * 4.2f - snailToggle.getWidth() / 2, iconRowY - snailToggle.getHeight() / 2);

        //REPLAY TOGGLE
        Drawable replayDrawable = game.settings.isReplay() ? replayOnDrawable : replayOffDrawable;
        replayToggle = new Image(replayDrawable);
        replayToggle.setSize(cellSize * 0.8f, cellSize * 0.8f);
        replayToggle.setPosition(viewport.getWorldWidth() / 2 - cellSize * 4.2f - replayToggle.getWidth() / 2, iconRowY - replayToggle.getHeight() / 2);


        replayCheck = new CheckBox(" replay", skin, "worldReplay");
        replayCheck.getImage().setScaling(Scaling.fill);
        replayCheck.getImageCell().size(80);
        // Writes the new checked state to the settings and then reads it back into
        // setReplayEnabled, which updates the small replay icon.
        replayCheck.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.settings.setReplay(replayCheck.isChecked());
                setReplayEnabled(game.settings.isReplay());
            }
        });
        replayCheck.setPosition(viewport.getWorldWidth() * 0.25f - replayCheck.getWidth() / 2, viewport.getWorldHeight() * 0.5f - replayCheck.getHeight() / 2);
        // This call may fire the listener above, which touches replayToggle. That is why
        // replayToggle and its drawables are created before this line.
        replayCheck.setChecked(game.settings.isReplay());


        // The button starts hidden at 30% opacity, and a click sends a message through
        // game.sendMessage.
        nextButton = new ImageButton(nextDrawable);
        nextButton.setSize(cellSize * 1f, cellSize * 1f);
        nextButton.setPosition(viewport.getWorldWidth() * 0.5f, viewport.getWorldHeight()* 0.5f);
        nextButton.setColor(1f,1f,1f, 0.3f);

        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.sendMessage("starting game!!");

            }

        });
        nextButton.setVisible(false);


        stage.addActor(snailIcon);
        addSnailListener();
        stage.addActor(snailToggle);

        stage.addActor(replayCheck);

        stage.addActor(replayToggle);
        stage.addActor(nextButton);

        // The large snail icon and the replay checkbox are hidden while replay is on in the stored
        // settings, matching the tap hints.
        snailIcon.setVisible(!game.settings.isReplay());
        replayCheck.setVisible(!game.settings.isReplay());
    }

    /**
     * Updates only the flag and the small icon-row image. It neither saves settings nor touches
     * the checkbox, so it can be called from the checkbox listener without looping back.
     */
    public void setReplayEnabled(boolean replayEnabled) {
        this.replayEnabled = replayEnabled;
        Drawable replayDrawable = this.replayEnabled ? replayOnDrawable : replayOffDrawable;
        replayToggle.setDrawable(replayDrawable);
    }

    public void refreshHud(float delta) {

        //time left
        timeLabel.setText(String.format("%.1f", (state.timeLeft)));
        // Below 5 seconds the clock turns red every frame. The first frame below the threshold
        // also pads the time cell by 12, enlarges the label 1.4 times and re-lays out the table;
        // timeWarning keeps that from repeating.
        if (state.timeLeft < 5) {
            if (state.timeLeft == 0) {
                // An exact zero is shown as the fixed text "0,0" instead of the formatted value.
                timeLabel.setText("0,0");
            }
            if (!timeWarning) {
                clockTable.getCell(timeContainer).padTop(12).padRight(12);
                clockTable.invalidate();
                timeContainer.setScale(1.4f);
            }
            timeWarning = true;
            timeLabel.setColor(1f, 0f, 0f, 1f);
            clockIcon.setDrawable(clockRedDrawable);
        }

        //coin count
        String cCount = String.valueOf(state.stonesCleared);
        if (state.endless) cCount += "-TR";
        coinLabel.setText(cCount);
        coinLabel.setAlignment(Align.right);

        //check for coin bonus
        if (state.stonesCleared % 10 == 9) {
            coinLabel.setColor(ColorUtils.fromHex("ffcc00", 255));
        } else {
            coinLabel.setColor(Color.WHITE);
            Drawable coinDraw = coinYellowDrawable;
            if (state.endless) coinDraw = coinHudDrawable;
            coinIcon.setDrawable(coinDraw);
        }

        //update level data
        if (levelData != null) {
            // Level data advances only while the game is unpaused, and its label is hidden for as
            // long as the pause lasts.
            if (!state.isPaused) {
                levelData.update(delta);
            }
            levelData.setLabelVisible(levelData != null && !state.isPaused);
        }

        //update endless overlays
        if (state.endless) {
            // In endless mode, once the timer goes below 27.9 the large snail icon, both tap hints
            // and the replay checkbox are hidden. For example, they still show at 30.0 and
            // disappear at 27.8.
            if (state.timeLeft < 27.9f) {
                snailIcon.setVisible(false);
                tapRightLabel.setVisible(false);
                tapLeftLabel.setVisible(false);
                replayCheck.setVisible(false);
            }
        }
    }


}

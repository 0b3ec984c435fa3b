/*
 * Main menu screen, built on a scene2d Stage with an ExtendViewport. The constructor sets a
 * 48-pixel unit and the origin of a centred 16 by 9 grid, and creates the button and gear
 * listeners. It also starts the menu music through flags held on LumeGame and asks for a language
 * if none has been chosen yet. Other screens and dialogs drive it afterwards. refresh rereads
 * texts and settings, showLevel and showBonus pulse the start button, and openLockedWorld offers a
 * key for sale. dispose clears the music flags so the next menu starts the music again.
 */
package game.multiplayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import app.game.LumeGame;
import app.menu.GearButtonListener;
import app.menu.MainMenuListener;

/**
 * The main menu. Its buttons sit on a 16 x 9 grid of units, centred in the view; the gears fill
 * the sides. The menu music plays while it is shown.
 */
public class MenuScreen implements Screen {
    public LumeGame game;
    public Viewport viewport;
    public Stage stage;
    public I18NBundle bundle;
    public float unit, originX, originY;
    public Actor sidePanel;
    private MainMenuListener menuButtons;

    public static MenuScreen create(LumeGame game) {
        return new MenuScreen(game);
    }

    public MenuScreen(LumeGame game) {
        this.game = game;
        // ExtendViewport keeps at least 768 x 432 and extends one axis to fill the screen, so the
        // world can be wider or taller than that.
        viewport = new ExtendViewport(768, 432, new OrthographicCamera());
        stage = new Stage(viewport, game.batch);
        unit = 48;
        // The origins are read from the viewport here only; resize does not recompute them. A
        // world 864 wide, for example, gives originX = (864 - 768) / 2 = 48.
        originX = (viewport.getWorldWidth() - 16 * unit) / 2f;
        originY = (viewport.getWorldHeight() - 9 * unit) / 2f;
        bundle = game.assets.getBundle();
        sidePanel = new Actor();
        stage.addActor(sidePanel);
        menuButtons = new MainMenuListener(this);
        new GearButtonListener(this, stage);
        startMusic();
        game.loadInterstitialAd();
        // Shown only while no language has been chosen; the dialog reports back to this screen and
        // offers german and english.
        if (!game.settings.isLanguageChosen()) {
            OptionDialog languageDialog = new OptionDialog(game, stage, game.assets.getSkin(), "LANGUAGE - SPRACHE");
            languageDialog.setTarget(this);
            languageDialog.showWithButtons("", "german", "english");
        }
    }

    private void startMusic() {
        // menuMusicActive stops a return to the menu from starting the music a second time.
        if (!game.menuMusicActive) {
            game.loadMenuMusic();
            game.playMenuMusic();
            // The volume is 0.3, or 0 when muted; the music keeps playing either way.
            game.setMusicVolume("menu", game.settings.isMute() ? 0f : 0.3f);
            game.menuMusicLoaded = true;
            game.menuMusicActive = true;
            game.menuMusicPaused = false;
        }
    }

    public TextureAtlas getAtlas() {
        return game.assets.getAtlas();
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        // Back is not caught here, so the system handles it.
        Gdx.input.setCatchKey(Input.Keys.BACK, false);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera, so world (0, 0) is the bottom-left corner of the
        // view.
        viewport.update(width, height, true);
    }

    @Override
    public void pause() {
    }

    /**
     * Brings back the menu music that LumeGame.pause stopped.
     */
    @Override
    public void resume() {
        // startMusic does nothing while menuMusicActive is still true, so this restarts the music
        // only if that flag was cleared as well.
        if (game.menuMusicPaused) {
            startMusic();
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // The menu is left with its music stopped, so the next menu starts it again.
        game.menuMusicActive = false;
        game.menuMusicLoaded = false;
        stage.dispose();
    }

    /**
     * Takes up the texts again after the language or the unlocked worlds changed, and shows the
     * selected world.
     */
    public void refresh() {
        bundle = game.assets.getBundle();
        int world = game.settings.getSelectedWorld();
        // World 0 is the tutorial; any other world puts its number into the text, for example
        // startWorld with 3.
        menuButtons.startStoryButton.setText(world == 0 ? bundle.format("startTutorial") : bundle.format("startWorld", world));
        menuButtons.updateArrows();
        menuButtons.updateLevelButtons();
        menuButtons.updateMultiplayerAlpha();
    }

    /**
     * Moves the menu to the world whose key was just bought.
     */
    public void onItemUnlocked(int world) {
        // Only stores the selection; the menu's texts change on the next refresh.
        game.settings.setSelectedWorld(world);
    }

    /**
     * WorldScreen calls this on its way back after a world was cleared, once it has selected the
     * newly unlocked world (at most 8).
     */
    public void showLevel(int unlocked) {
        // refresh runs first, so the pulse plays on the button with its updated text.
        refresh();
        menuButtons.pulseStartButtonTwice();
    }

    /**
     * WorldScreen calls this after a training run of a player who has hardly started the story:
     * the story button draws attention.
     */
    public void showBonus() {
        menuButtons.pulseStartButton();
    }

    /**
     * Explains the three level buttons.
     */
    public void ask() {
        new OptionDialog(game, stage, game.assets.getSkin(), "").showMessage(bundle.format("askText"));
    }

    /**
     * Offers the key to the next world for 50 coins; the dialog's "key" result unlocks it.
     */
    public void openLockedWorld(int world) {
        OptionDialog keyDialog = new OptionDialog(game, stage, game.assets.getSkin(), "");
        keyDialog.setTarget(this);
        // Below 50 coins only a message is shown, with no choice: 49 coins is refused, 50 is
        // enough.
        if (game.settings.getTotalCoins() < 50) {
            keyDialog.showMessage(bundle.format("notEnoughCoinsText"));
            return;
        }
        // The world number travels in the dialog's category as a string, so the key result can
        // tell which world to unlock.
        keyDialog.setCategory(String.valueOf(world));
        keyDialog.showChoices(bundle.format("keyDialog", world), "key");
    }
}

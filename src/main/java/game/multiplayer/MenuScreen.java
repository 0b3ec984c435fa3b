package game.multiplayer;

import com.badlogic.gdx.Gdx;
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

    public static MenuScreen create(LumeGame game) {
        return new MenuScreen(game);
    }

    public MenuScreen(LumeGame game) {
        this.game = game;
        viewport = new ExtendViewport(768, 432, new OrthographicCamera());
        stage = new Stage(viewport, game.batch);
        unit = 48;
        originX = (viewport.getWorldWidth() - 16 * unit) / 2f;
        originY = (viewport.getWorldHeight() - 9 * unit) / 2f;
        bundle = game.assets.getBundle();
        sidePanel = new Actor();
        stage.addActor(sidePanel);
        new GearButtonListener(this, stage);
        startMusic();
        if (!game.settings.isLanguageChosen()) {
            OptionDialog languageDialog = new OptionDialog(game, stage, game.assets.getSkin(), "LANGUAGE - SPRACHE");
            languageDialog.setTarget(this);
            languageDialog.showWithButtons("", "german", "english");
        }
    }

    private void startMusic() {
        if (!game.menuMusicActive) {
            game.loadMenuMusic();
            game.playMenuMusic();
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
        if (game.menuMusicPaused) {
            startMusic();
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    /**
     * Takes up the texts again after the language or the unlocked worlds changed.
     */
    public void refresh() {
        bundle = game.assets.getBundle();
    }

    /**
     * Moves the menu to the world whose key was just bought.
     */
    public void onItemUnlocked(int world) {
        game.settings.setSelectedWorld(world);
    }

    /**
     * WorldScreen calls this on its way back after a world was cleared, once it has selected the
     * newly unlocked world (at most 8). The menu shows no world of its own yet: its start button
     * and world arrows join with the menu buttons, and read that selection.
     */
    public void showLevel(int unlocked) {
    }

    /**
     * WorldScreen calls this after a training run of a player who has hardly started the story.
     * The menu has no story button yet to point them to.
     */
    public void showBonus() {
    }
}

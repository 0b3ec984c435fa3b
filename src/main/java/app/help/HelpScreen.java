/*
 * Builds a three-tab help screen on one scene2d stage with a 768x432 ExtendViewport: a tab bar
 * picture across the top, three invisible click boxes over its thirds, and panels that add their
 * own actors to the same stage. The constructor creates the stage, tab bar and buttons before the
 * panels, because the panels read this screen's public skin, bundle, viewport, stage and
 * currentTab while they build. A tab click sets currentTab, swaps the bar's picture and calls
 * showCurrentTab, and each panel then shows or hides its actors by that field. The Android back
 * key leaves for the menu screen.
 */
package app.help;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import app.game.LumeGame;
import app.sprites.BoxDrawableBuilder;
import app.transitions.FadeTransition;
import game.core.ColorUtils;
import game.core.Logger;
import game.multiplayer.MenuScreen;

public class HelpScreen implements Screen {


    /**
     * The help and info panels read this in their updateVisibility; the tab button listeners set
     * it before calling showCurrentTab.
     */
    public Tab currentTab = Tab.HELP;

    public enum Tab {HELP, SETTINGS, INFO};

    private LumeGame game;

    public Skin skin;
    public I18NBundle bundle;
    /**
     * Height of the clickable tab strip in world units; the bar picture is drawn 15% taller.
     */
    private float tabHeight;
    private boolean headerAdded;

    private OrthographicCamera camera;
    public ExtendViewport viewport;
    public Stage stage;

    private Image tabBar;
    private Drawable helpTabDrawable;
    private Drawable settingsTabDrawable;
    private Drawable infoTabDrawable;
    private BoxDrawableBuilder helpButton;
    private BoxDrawableBuilder settingsButton;
    private BoxDrawableBuilder infoButton;

    private final HelpSignsPanel helpPanel;
    private final SettingsPanel settingsPanel;
    private final InfoPanel infoPanel;

    public HelpScreen(LumeGame game) {
        Logger.log("HelpScreen constr");
        this.game = game;
        this.game.assets.loadHelpAssets();
        this.skin = game.assets.getSkin();
        this.bundle = game.assets.getBundle();
        // Done before the panels are built, so their gothic labels are measured at this scale.
        skin.getFont("gothic").getData().setScale(0.6f, 0.6f);

        tabHeight = 48f;

        camera = new OrthographicCamera();
        // Until the first resize the world size is the 768x432 minimum, and all the layout below
        // reads these values.
        viewport = new ExtendViewport(768f, 432f, camera);

        // Order matters: the stage must exist before actors are added, and later actors draw on
        // top and are hit first, so the buttons lie above the bar and panel actors above both.
        createStage();
        createTabBar();
        createTabButtons();

        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(multiplexer);
        // Makes the back key reach the stage's keyDown rather than being handled by the system.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        // Each panel adds its actors to the stage as it is built.
        this.helpPanel = new HelpSignsPanel(game, this);
        this.settingsPanel = new SettingsPanel(game, this);
        this.infoPanel = new InfoPanel(game, this);
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        update(delta);

        // Clear screen
        Color bgColor = ColorUtils.fromHex("f9f9f9", 1f);
        Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Drawing and act
        stage.draw();
        // Acting after drawing means anything the actions change this frame is shown on the next
        // one.
        stage.act(delta);
    }

    @Override
    public void resize(int width, int height) {
        // The true argument recentres the camera; actors keep the positions computed from the
        // world size at construction.
        viewport.update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Releases what the constructor loaded with loadHelpAssets.
        game.assets.unloadHelpAssets();
    }

    public void update(float delta) {
    }

    public void createTabBar() {
        helpTabDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("help_tab")));
        settingsTabDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("settings_tab")));
        infoTabDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("info_tab")));
        tabBar = new Image(helpTabDrawable);
        headerAdded = true;

        float overlap = 0.15f;
        // Example: with the 768x432 world and tabHeight 48, the bar is 768 by 55.2 at y 376.8,
        // reaching 7.2 units below the button strip that starts at y 384.
        tabBar.setSize(viewport.getWorldWidth(), tabHeight * (1f + overlap));
        tabBar.setPosition(0f, viewport.getWorldHeight() - tabHeight * (1f + overlap));

        stage.addActor(tabBar);
    }

    public void createTabButtons() {
        // Three boxes, each a third of the world width (256 wide at x 0, 256 and 512), over the
        // top tabHeight of the world.
        helpButton = new BoxDrawableBuilder(0f, viewport.getWorldHeight() - tabHeight, viewport.getWorldWidth() / 3f, tabHeight, ColorUtils.fromRgba(0f, 0f, 0f, 0f));
        settingsButton = new BoxDrawableBuilder(viewport.getWorldWidth() / 3f, viewport.getWorldHeight() - tabHeight, viewport.getWorldWidth() / 3f, tabHeight, ColorUtils.fromRgba(255f, 255f, 255f, 0f));
        infoButton = new BoxDrawableBuilder(viewport.getWorldWidth() * 2f / 3f, viewport.getWorldHeight() - tabHeight, viewport.getWorldWidth() / 3f, tabHeight, ColorUtils.fromRgba(0f, 0f, 0f, 0f));

        helpButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicking the tab that is already open changes nothing.
                if (currentTab != Tab.HELP) {
                    currentTab = Tab.HELP;
                    tabBar.setDrawable(helpTabDrawable);
                    showCurrentTab();
                }
            }
        });
        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (currentTab != Tab.SETTINGS) {
                    currentTab = Tab.SETTINGS;
                    tabBar.setDrawable(settingsTabDrawable);
                    showCurrentTab();
                }
            }
        });
        infoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (currentTab != Tab.INFO) {
                    currentTab = Tab.INFO;
                    tabBar.setDrawable(infoTabDrawable);
                    showCurrentTab();
                }
            }
        });

        stage.addActor(helpButton);
        stage.addActor(settingsButton);
        stage.addActor(infoButton);
    }

    public void createStage() {
        stage = new Stage(viewport, game.batch) {

            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.BACK) {
                    game.startTransition(new FadeTransition(), 0.7f);
                    // Inside this anonymous Stage, dispose() is the Stage's own method, not
                    // HelpScreen.dispose.
                    dispose();
                    game.setScreen(new MenuScreen(game));
                    // Returning true consumes the key; any other key goes through normal stage
                    // handling.
                    return true;
                }
                return super.keyDown(keycode);
            }
        };

    }

    /**
     * Asks each panel to redo its text; the help panel's refreshText also moves its marker and
     * backdrop back to the first sign.
     */
    public void refreshContent() {
        settingsPanel.updateLabels();
        infoPanel.refreshText();
        helpPanel.refreshText();
    }

    /**
     * Called after currentTab changes; each panel decides from that field whether its actors are
     * visible.
     */
    public void showCurrentTab() {
        helpPanel.updateVisibility();
        settingsPanel.updateVisibility();
        infoPanel.updateVisibility();
    }
}

/*
 * Serves as the shared base for play screens: the constructor builds a 24 by 13.5 world-unit
 * extend viewport with its camera, two stages that share that viewport and the game's sprite
 * batch, and a gravity-free Box2D world whose contacts go to a ContactHandler given this screen.
 * Subclasses supply drawing, touch and key handling, pattern spawning and disposal. setupInput may
 * only run once inputHandler is set, since it puts that handler's stage ahead of the two stages
 * made here. exitToMenu starts a fade, switches to a new MenuScreen and then disposes this screen.
 */
package game.multiplayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import app.game.LumeGame;
import app.game.TransitionListener;
import app.sprites.Bullet;
import app.sprites.BoardSprite;
import app.sprites.Board;
import app.sprites.BoxDrawableBuilder;
import app.sprites.Cannon;
import app.sprites.Cannonball;
import app.sprites.Coin;
import app.sprites.Debris;
import app.menu.SwipeHalfListener;
import app.transitions.FadeTransition;
import app.sprites.Boundary;
import game.core.ContactHandler;
import game.core.EntityFactory;
import game.core.Logger;
import hud.StageScreen;

import java.util.ArrayList;

public abstract class PlayScreen implements Screen {


    public Coin currentCoin;
    public Cannon inventory;
    public Board backLayer;
    public Board middleLayer;
    public Board frontLayer;
    protected Boundary scene;
    protected SwipeHalfListener background;
    public ArrayList<Cannonball> entities;
    public ArrayList<Cannonball> removedEntities;
    public ArrayList<Debris> obstacles;
    public ArrayList<Debris> removedObstacles;
    public ArrayList<Bullet> particles;
    public ArrayList<Bullet> removedParticles;
    protected EntityFactory entityFactory;
    protected BoxDrawableBuilder overlay;
    protected ShaderProgram shader;
    protected boolean inputLocked;
    public boolean wasTouched;
    /**
     * Set to 48 in the constructor; createPlayer derives the player's start offset and size from
     * it.
     */
    protected float unitSize;
    public boolean interstitialShown;
    public boolean isPaused;
    public Stage uiStage;
    public Stage worldStage;
    public StageScreen inputHandler;
    public LumeGame game;
    protected World world;
    protected Box2DDebugRenderer debugRenderer;
    public OrthographicCamera camera;
    public BoardSprite player;
    public ArrayList<Coin> enemies;
    public ArrayList<Coin> removedEnemies;

    public ShapeRenderer shapeRenderer;

    public GridPoint2 gridSize;
    public GridPoint2 spawnPoint;


    public boolean ready;

    public boolean levelComplete;

    public boolean grumeCarried;

    public float spawnTimer;
    public Viewport viewport;

    public boolean showTutorial;
    public boolean resultShown;

    public I18NBundle strings;

    /**
     * Taken once from the shared assets in the constructor; the gothic font scale set there is
     * applied to the skin object itself, so it stays on it.
     */
    final protected Skin skin;

    /**
     * Becomes true only at the very end of exitToMenu, after dispose has already run.
     */
    protected boolean screenSwitched=false;


    public PlayScreen (LumeGame game, boolean showTutorial) {

        this.game = game;

        Logger.log("PlayScreen constr");
        this.showTutorial = showTutorial;
        this.unitSize=48;
        this.spawnPoint = new GridPoint2();

        this.gridSize = new GridPoint2();
        strings=game.assets.getBundle();


        skin=game.assets.getSkin();
        skin.getFont("gothic").getData().setScale(0.6f, 0.6f);

        // Must run before the stages are built, because it creates the viewport they are given.
        this.setupCamera();
        uiStage = new Stage(viewport, game.batch);
        worldStage = new Stage(viewport, game.batch);

        // A zero gravity vector; the second argument lets resting bodies sleep.
        world = new World(new Vector2(0, 0), true);
        world.setContactListener(new ContactHandler(game, this));


    }

    /**
     * Processors receive events in the order added, so the handler's stage sees input first, then
     * uiStage, then worldStage; one that returns true stops the event there. inputHandler must
     * already be assigned, or the first line throws a NullPointerException.
     */
    public void setupInput() {
        InputMultiplexer multiplexer = new InputMultiplexer();

        multiplexer.addProcessor(inputHandler.stage);
        multiplexer.addProcessor(uiStage);
        multiplexer.addProcessor(worldStage);

        Gdx.input.setInputProcessor(multiplexer);
        // Catching BACK keeps the Android back key from leaving the app, so it reaches the
        // processors above instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

    }



    public abstract void handleLayer(Board layer);

    public void createPlayer() {
        // With unitSize 48 the offset is 48*1.5/32 = 2.25, so on the minimum 24 by 13.5 world the
        // player starts at (9.75, 4.5); width and height are 48*3 = 144.
        player=new BoardSprite(this,game, viewport.getWorldWidth()/2-unitSize*1.5f/32,viewport.getWorldHeight()/2-unitSize*1.5f/32,unitSize*3,unitSize*3);
    }

    public void createInventory () {

        inventory = new Cannon(this,game);
    }

    /**
     * exitToMenu calls this right after handing the game to the menu screen.
     */
    @Override
    public abstract void dispose ();

    public abstract void spawnPattern(int i);

    public World getWorld () { return world; }

    /**
     * The shape renderer is freed here, once the screen is no longer drawn, and not in dispose:
     * a screen disposed as it leaves is still drawn while it fades out.
     */
    public void hide() { shapeRenderer.dispose(); }

    public abstract void onTouch(float x,float y);

    public abstract void onKeyUp(int i);

    public abstract void onCharTyped(char i);


    public void pause() {}



    /**
     * The base draws nothing and only logs on each frame.
     */
    public void render(float v) {

        Logger.log("inside render of playscreen update");

    }

    public void exitToMenu() {


        game.startTransition(new FadeTransition(), 0.7f);
        // The listener only logs when the fade starts and ends; it does not drive the screen
        // switch, which happens right away below.
        game.addListener(new TransitionListener() {
            @Override
            public void onTransitionStart () {
                Gdx.app.debug("Lume", "TransitionListener: Start detected");
                Logger.log("update transition start");

            }

            @Override
            public void onTransitionEnd () {
                Gdx.app.debug("Lume", "TransitionListener: Finish detected");
                Logger.log("update transition finish");

            }
        });

        System.out.println("before menuscreen init");
        MenuScreen m = new MenuScreen(game);

        System.out.println("before setting to menuscreen");
        game.setScreen(m);
        // Dispose runs after setScreen, so this screen has already been replaced when its
        // resources are freed.
        dispose();
        screenSwitched=true;


    }

    public void resize(int i, int i1) { }



    public void resume() {}



    public void show() {}


    public void setupCamera () {
        this.debugRenderer = new Box2DDebugRenderer();
        this.camera = new OrthographicCamera();
        // ExtendViewport keeps at least 24 by 13.5 world units visible and lengthens one side to
        // fit other aspect ratios.
        this.viewport = new ExtendViewport(24, 13.5f, camera);
        this.viewport.apply();
        // Centering on half the world size, (12, 6.75) for the minimum world, puts world (0, 0) at
        // the bottom-left corner of the screen.
        this.camera.position.set(viewport.getWorldWidth() / 2,viewport.getWorldHeight() / 2, 0);
        this.camera.update();

    }


}

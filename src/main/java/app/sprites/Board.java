/*
 * Keeps a sprite on a three-by-three grid (cells 0 to 2 on each axis) and ties it to a kinematic
 * sensor circle body in the Box2D world. Each move method first checks the grid edge and any
 * blocking cell held by the screen's layers or animation, then changes the public cell. It then
 * calls updateBodyTransform to place the body at the matching world position. Each frame, update
 * snaps the sprite onto the body, reads the screen's current coin, tries to collect it and runs a
 * one-second half-transparent fade while fading is set.
 */
package app.sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import app.game.LumeGame;
import game.core.BodyFactory;
import game.multiplayer.MultiplayerScreen;
import game.multiplayer.PlayScreen;

import java.util.Random;

public class Board extends Sprite {
    private static final float PIXELS_PER_METER = 32f;

    private LumeGame game;
    public Body body;

    private String name;

    private Texture personalTexture;

    private Vector2 position;
    /**
     * World position of grid cell (0,0); updateBodyTransform adds cell offsets to it.
     */
    private Vector2 origin;

    private TextureRegion region;

    /**
     * One fixture definition per instance; createBody turns it into a sensor before each body is
     * built from it.
     */
    private final FixtureDef fixtureDef =  BodyFactory.createFixtureDef(0.8f,0.01f,1f);
    private float tileSize;

    /**
     * Public and changed in place by the move methods; the screen's layer cells are compared
     * against it.
     */
    public GridPoint2 cell;
    private World world;
    private PlayScreen screen;
    private Random random;
    private Coin coin;
    private boolean personal;

    /**
     * Raised from outside; update clears it after one second of accumulated delta.
     */
    public boolean fading;
    private float fadeTime;


    public Board(PlayScreen screen, LumeGame game, float x, float y, float tileWidth, float tileHeight, int cellX, int cellY, String name) {

        this.screen = screen;
        this.world = screen.getWorld();
        this.game = game;

        // Fixed at 48 whatever tileWidth is passed, so cell spacing is always 48 / 32 = 1.5 world
        // units.
        this.tileSize = 48f;

        random = new Random();

        //cell key = col|row
        cell = new GridPoint2(cellX, cellY);

        position = new Vector2();
        origin = new Vector2();

        // With tileSize 48 this is half the world width minus 1.5, so cells 0, 1 and 2 sit at
        // -1.5, 0 and +1.5 around the centre.
        origin.x = (screen.viewport.getWorldWidth() / 2f) - (tileSize / PIXELS_PER_METER);
        origin.y = (screen.viewport.getWorldHeight() / 2f) - (tileSize / PIXELS_PER_METER);


        this.name = name;
        // The "personal" name loads a local personal.png file, and that image replaces the atlas
        // region when the sprite is drawn.
        if(name.equals("personal")){
            personal = true;

            FileHandle fileHandle = Gdx.files.local("personal.png");
            personalTexture = new Texture(fileHandle);

        }

        // Looked up in the atlas by name even for the personal sprite, which then ignores it.
        region = new TextureRegion(this.game.assets.getAtlas().findRegion(this.name));

        // Define the body
        float halfWidth = tileWidth * 0.5f;
        // The radius is half the tile width; createBody scales it by 0.8, so a 48 wide tile gives
        // a 19.2 radius.
        createBody(x, y, halfWidth, name);

        // Define the sprite
        setSize(tileWidth / PIXELS_PER_METER, tileHeight / PIXELS_PER_METER);
        position.set(x, y);
        setPosition(position.x, position.y);

        if(personal){
            setRegion(personalTexture);
        }else{
            setRegion(region);
        }

        // Centres the rotation and scale origin within the sprite.
        setOrigin((halfWidth) / PIXELS_PER_METER, (tileHeight * 0.5f) / PIXELS_PER_METER);
    }

    /**
     * Runs at most once per coin, because ready is set after the sound and handleLayer. It
     * only fires when this cell equals the coin's cell.
     */
    public void collectCoin(){

        if (coin == null || coin.ready)
            return;

        if(cell.x == coin.cell.x && cell.y == coin.cell.y){
            // nextInt(3)+1 yields 1, 2 or 3, so one of the three coin sounds is picked with equal
            // odds and the default branch is never reached.
            int sound = random.nextInt(3)+1;
            switch (sound){
                case 1:
                    game.assets.playCoinSound1();
                    break;
                case 2:
                    game.assets.playCoinSound2();
                    break;
                case 3:
                    game.assets.playCoinSound3();
                    break;
                default:
                    break;
            }
            screen.handleLayer(this);
            coin.ready = true;
        }
    }


    public void createBody(float x, float y, float size, String name) {

        String instanceName = name;

        // The centre cell (1,1) gets the user data "player" instead of its atlas name.
        if(cell.x == 1 && cell.y == 1) {instanceName = "player";};

        fixtureDef.isSensor = true;
        // The position is multiplied by PIXELS_PER_METER here, while the sprite keeps x and y
        // unscaled.
        body = BodyFactory.createCircleBody(world, x * PIXELS_PER_METER, y * PIXELS_PER_METER, size * 0.8f, BodyDef.BodyType.KinematicBody, fixtureDef);
        body.setUserData(instanceName);
    }

    /**
     * 'U', 'R', 'D' and 'L' move the bomb one cell unless it would leave the grid or land on
     * frontLayer's cell. The digits '1' to '4' move it diagonally and only check the grid bounds.
     * Returns false, leaving the cell unchanged, when the move is refused or the character is
     * unknown.
     */
    public boolean moveBomb(char dir, Bomb bomb) {

        System.out.println("player: move laybomb");

        boolean move = true;
        // This GridPoint2 from getCell is changed in place, and moveToCell then receives the same
        // object.
        GridPoint2 cell = bomb.getCell();

        switch (dir) {

            case 'U':

                if(cell.y < 2 && !(cell.x == screen.frontLayer.cell.x && cell.y+1 == screen.frontLayer.cell.y)) {
                    cell.y += 1;
                } else {
                    move = false;
                }
                break;

            case 'R':
                if(cell.x < 2 && !(cell.x+1 == screen.frontLayer.cell.x && cell.y == screen.frontLayer.cell.y)) {
                    cell.x += 1;
                } else {
                    move = false;
                }
                break;

            case 'D':
                if(cell.y > 0 && !(cell.x == screen.frontLayer.cell.x && cell.y-1 == screen.frontLayer.cell.y)) {
                    cell.y -= 1;
                } else {
                    move = false;
                }
                break;

            case 'L':
                if(cell.x > 0 && !(cell.x-1 == screen.frontLayer.cell.x && cell.y == screen.frontLayer.cell.y)) {
                    cell.x -= 1;
                } else {
                    move = false;
                }
                break;

            case '1':
                // A diagonal move needs both axes to stay in range; at (2,1) direction '1' is
                // refused instead of being clamped to (2,2).
                if(cell.x < 2 && cell.y < 2) {
                    cell.x += 1;
                    cell.y += 1;
                } else {
                    move = false;
                }
                break;
            case '2':
                if(cell.x < 2 && cell.y > 0) {
                    cell.x += 1;
                    cell.y -= 1;
                } else {
                    move = false;
                }
                break;

            case '3':
                if(cell.x > 0 && cell.y > 0) {
                    cell.x -= 1;
                    cell.y -= 1;
                } else {
                    move = false;
                }
                break;
            case '4':
                if(cell.x > 0 && cell.y < 2) {
                    cell.x -= 1;
                    cell.y += 1;
                } else {
                    move = false;
                }
                break;

                default:
                    move = false;
            break;

        }

        if(move) {
            bomb.moveToCell(cell);
        }

        return move;
    }


    /**
     * Directions 1 to 4 mean down, left, up and right. A move is dropped silently at a grid edge
     * or when the target is backLayer's cell, and the body is only repositioned after a successful
     * move.
     */
    public void moveByDirection(int direction) {


        switch (direction) {
            case 1:
                if(cell.y > 0 && !(cell.x == screen.backLayer.cell.x && cell.y-1 == screen.backLayer.cell.y)
                ) {
                    cell.y -= 1;
                } else {
                    return;
                }
                break;


            case 2:
                if(cell.x > 0 && !(cell.x-1 == screen.backLayer.cell.x && cell.y == screen.backLayer.cell.y)
                ) {
                    cell.x -= 1;
                } else {
                    return;
                }
                break;


            case 3:
                if(cell.y < 2 && !(cell.x == screen.backLayer.cell.x && cell.y+1 == screen.backLayer.cell.y)
                ) {
                    cell.y += 1;
                } else {
                    return;
                }
                break;


            case 4:
                if(cell.x < 2 && !(cell.x+1 == screen.backLayer.cell.x && cell.y == screen.backLayer.cell.y)
                ) {
                    cell.x += 1;
                } else {
                    return;
                }
                break;

            default:
                return;
        }
        updateBodyTransform();
    }

    /**
     * Works like moveByDirection but blocks on the opponent's cell and on the active animation's
     * cell. Both blocks are skipped while the tutorial is showing. The screen must be a
     * MultiplayerScreen or the cast throws ClassCastException.
     */
    public void moveByDirectionChecked(int direction) {

        System.out.println("player: move int");

        // A "lume" board is blocked by frontLayer; any other name is blocked by backLayer.
        GridPoint2 opponentCell = this.name.equals("lume") ? screen.frontLayer.cell : screen.backLayer.cell;
        GridPoint2 bomb;
        if(((MultiplayerScreen) screen).activeAnimation != null){
            bomb = ((MultiplayerScreen) screen).activeAnimation.getCell();
        }else{
            // (-1,-1) can never match: the edge check guarantees that every target coordinate is
            // at least 0.
            bomb = new GridPoint2(-1,-1);
        }

        switch (direction) {
            case 1:
                if(cell.y > 0 && !((!screen.showTutorial && (cell.x == opponentCell.x && cell.y-1 == opponentCell.y))
                || (!screen.showTutorial && (cell.x == bomb.x && cell.y-1 == bomb.y)))
                ) {
                    cell.y -= 1;
                } else {
                    return;
                }
                break;


            case 2:
                if(cell.x > 0 && !((!screen.showTutorial && (cell.x-1 == opponentCell.x && cell.y == opponentCell.y))
                    || (!screen.showTutorial && (cell.x-1 == bomb.x && cell.y == bomb.y)))
                ) {
                    cell.x -= 1;
                } else {
                    return;
                }
                break;


            case 3:
                if(cell.y < 2 && !((!screen.showTutorial && (cell.x == opponentCell.x && cell.y+1 == opponentCell.y))
                        || (!screen.showTutorial && (cell.x == bomb.x && cell.y+1 == bomb.y)))
                ) {
                    cell.y += 1;
                } else {
                    return;
                }
                break;


            case 4:
                if(cell.x < 2 && !((!screen.showTutorial && (cell.x+1 == opponentCell.x && cell.y == opponentCell.y))
                        || (!screen.showTutorial && (cell.x+1 == bomb.x && cell.y == bomb.y)))
                ) {
                    cell.x += 1;
                } else {
                    return;
                }
                break;

            default:
                return;
        }
        updateBodyTransform();
    }

    /**
     * Letters block on middleLayer's cell only once the screen has been touched and return false
     * at grid edges. Digits clamp each axis on its own and always succeed; for example, '1' at
     * (2,1) gives (2,2), and at (2,2) nothing changes but true is still returned.
     */
    public boolean moveByChar(char c) {

        System.out.println("player: move char");


        switch (c){
            case 'U':
                if (cell.y >= 2 || (screen.wasTouched && (cell.x == screen.middleLayer.cell.x && cell.y+1 == screen.middleLayer.cell.y))
                ) return false;
                cell.y += 1;
                break;

            case 'D':
                if (cell.y <= 0 || (screen.wasTouched && (cell.x == screen.middleLayer.cell.x && cell.y-1 == screen.middleLayer.cell.y))
                ) return false;
                cell.y -= 1;
                break;

            case 'L':
                if (cell.x <= 0 || (screen.wasTouched && (cell.x-1 == screen.middleLayer.cell.x && cell.y == screen.middleLayer.cell.y))
                ) return false;
                cell.x -= 1;
                break;

            case 'R':
                if (cell.x >= 2 || (screen.wasTouched && (cell.x+1 == screen.middleLayer.cell.x && cell.y == screen.middleLayer.cell.y))
                ) return false;
                cell.x += 1;
                break;

            case '1':
                if (cell.x < 2) cell.x += 1;
                if (cell.y < 2) cell.y += 1;
                break;

            case '2':
                if (cell.x < 2) cell.x += 1;
                if (cell.y > 0) cell.y -= 1;
                break;

            case '3':
                if (cell.x > 0) cell.x -= 1;
                if (cell.y > 0) cell.y -= 1;
                break;

            case '4':
                if (cell.x > 0) cell.x -= 1;
                if (cell.y < 2) cell.y += 1;
                break;

            default:
                return false;
        }

        updateBodyTransform();
        return true;
    }

    public void updateBodyTransform(){
        // For example, cell (2,0) gives x = origin.x + 96/32 = origin.x + 3.
        float x = origin.x + ((cell.x * tileSize) / PIXELS_PER_METER);
        float y = origin.y + ((cell.y * tileSize) / PIXELS_PER_METER);
        // Moves the kinematic body directly; the sprite follows on the next update call.
        body.setTransform(x, y, 0);
    }

    public void update(float delta) {
        // Centres the sprite on the body's position.
        setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);

        // Refreshed every frame, so collectCoin always checks against whatever coin the screen
        // holds now.
        coin = screen.currentCoin;

        collectCoin();

        if(fading){
            // Alpha stays at 0.5 until fadeTime reaches one second; at about 0.016 s per frame
            // that takes around 63 frames, after which alpha goes back to 1.
            setAlpha(0.5f);

            fadeTime += delta;
            if(fadeTime >= 1){
                fadeTime = 0;
                fading = false;
                setAlpha(1f);
            }
        }
    }

}

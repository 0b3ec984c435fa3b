/*
 * A ball backed by a Box2D body, built one of three ways. The MultiplayerScreen constructor spawns
 * it beyond one of eight board edges, heading inward. The PlayScreen constructor places it beside
 * a grid cell, moving in its side's direction. The WorldScreen constructor fires it from the
 * level's backLayer body along a launch vector. Each constructor creates the body and sets the
 * ball itself as the body's user data. Each frame, update copies the body's position onto the
 * sprite and sets outOfBounds once isOffscreen reports the ball gone.
 */
package app.sprites;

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
import game.core.Logger;
import game.multiplayer.WorldScreen;
import game.multiplayer.MultiplayerScreen;
import game.multiplayer.PlayScreen;

public class Cannonball extends Sprite {

    /**
     * Declared as PlayScreen, yet the MultiplayerScreen and WorldScreen constructors also store
     * their screens here.
     */
    private PlayScreen level;
    private LumeGame game;
    private World world;

    private TextureRegion region;

    private final FixtureDef fixtureDef = BodyFactory.createFixtureDef(0.8f,0.01f,1);

    private float radius, speed, velocityX, velocityY;
    public boolean active;

    private float centerX, centerY, worldWidth, worldHeight;
    private Vector2 startPosition;
    /**
     * Edge index used by setStartPosition: 1 top, 2 right, 3 bottom, 4 left, and 5 to 8 the
     * corners clockwise from top-left.
     */
    private int side;
    /**
     * offset picks the lane along the edge and position the extra distance beyond it, both counted
     * in radii.
     */
    private float offset, position;
    private boolean bounded;
    public boolean collided;
    public boolean outOfBounds;
    public Body body;

    private Vector2 origin;
    public boolean fromLauncher;
    /**
     * Spawn point of the cell and launcher constructors, in world units.
     */
    public Vector2 position2;
    public GridPoint2 cell;
    private float launchX, launchY;

     public Cannonball(MultiplayerScreen level, int side, float offset, float position, boolean bounded){
        this.level = level;
        this.game = this.level.game;

        this.world = this.level.getWorld();

        this.radius = 1.5f;
        this.speed = 1.5f * 2;
        this.centerX = this.level.viewport.getWorldWidth() / 2;
        this.centerY = this.level.viewport.getWorldHeight() / 2;
        this.worldWidth = level.viewport.getWorldWidth();
        this.worldHeight = level.viewport.getWorldHeight();
        this.startPosition = new Vector2();
        this.side = side;
        this.offset = offset;
        this.position = position;
        this.bounded = bounded;

         // Order matters. setStartPosition fills the start point and velocities that the next two
         // calls read, and updateRegion sets the size createBody uses for the body radius.
         setStartPosition();

         updateRegion();
         createBody();
    }

    public Cannonball(PlayScreen level, int side, int cellX, int cellY){
        Logger.log("new cannonball");
        this.level = level;
        this.side = side;

        this.world = this.level.getWorld();
        this.game = this.level.game;

        fromLauncher = false;

        this.radius = 1.5f;
        this.speed = 8f;
        this.cell = new GridPoint2(cellX, cellY);
        position2 = new Vector2();
        this.origin = new Vector2((this.level.viewport.getWorldWidth()*1/2) - this.radius, (this.level.viewport.getWorldHeight()*1/2) - this.radius);

        setRegion(region = new TextureRegion(game.assets.getAtlas().findRegion("cannonball")));
        // The size has to exist before placeAtCell, which sizes the body from getWidth(). A width
        // of 1.5 * 0.8 = 1.2 gives a radius of 0.6, passed as 19.2 after scaling by 32.
        setSize(radius * 0.8f, radius * 0.8f);
        placeAtCell();
        setPosition(position2.x,position2.y);
    }

    public Cannonball(WorldScreen level, float launchX, float launchY){
        Logger.log("new cannonball");
        this.level = level;
        this.launchX = launchX;
        this.launchY = launchY;

        this.world = this.level.getWorld();
        this.game = this.level.game;

        fromLauncher = true;

        this.radius = 1.5f;
        this.speed = 8f;

        position2 = new Vector2();
        this.origin = new Vector2();

        setRegion(region = new TextureRegion(game.assets.getAtlas().findRegion("cannonball")));
        // As in the cell constructor, the size is set before launchFromLauncher reads getWidth()
        // to build the body.
        setSize(radius * 0.8f, radius * 0.8f);
        launchFromLauncher();
        setPosition(position2.x,position2.y);

    }

    public void recordTimeLimit(){
            // The threshold is the time to travel one ball diameter: 2 * 1.5 / 3 = 1 second at
            // this constructor's speed. The row is side - 1 and the column is offset cut to an
            // int, so side must be at least 1.
            level.inventory.thresholds[this.side - 1][(int)offset] = 2 * radius * 1/speed;
            Logger.log("limit time", 2 * radius  / speed);
            level.inventory.activate(this.side,(int)offset);
    }

    public void applyScale(){
        // Stretches horizontal velocity by the width-to-height ratio for sides 1 to 4 and hands it
        // to the body. Sides 1 and 3 have zero x velocity, so only 2 and 4 change. With a 16 by 9
        // world, -3 becomes about -5.33.
        float aspectRatio = worldWidth / worldHeight;
        if (side % 2 == 0) speed *= aspectRatio;
        if (side <= 4) velocityX *= aspectRatio;
        body.setLinearVelocity(velocityX,velocityY);
    }

    public void setStartPosition(){

        float newX = 0, newY = 0;

        // For example, side 1 in a 16 by 9 world with offset 1 and position 0 starts at (8, 8.25)
        // and moves at -3 on y.
        switch (side){
            case 1: {
                newX = (centerX - radius + offset * radius);
                newY = (worldHeight - radius / 2 + position * radius);
                velocityY = -speed;
                break;
            }
            case 2: {
                newX = (worldWidth - radius / 2 + position * radius);
                newY = (centerY - radius + offset * radius);
                velocityX = -speed;
                break;
            }
            case 3: {
                newX = (centerX - radius + offset * radius);
                newY = (radius / 2 - position * radius);
                velocityY = speed;
                break;
            }
            case 4: {
                newX = (radius / 2 - position * radius);
                newY = (centerY - radius + offset * radius);
                velocityX = speed;
                break;
            }
            // Diagonal sides start outside the corners of a square centerY wide around the centre,
            // shifted about three radii further out along x, and move at speed on both axes.
            case 5: {
                newX = (centerX - centerY + radius / 2 - 3 * radius + offset * radius);
                newY = (worldHeight - radius / 2 + position * radius);
                velocityX = speed;
                velocityY = -speed;
                break;
            }
            case 6: {
                newX = (centerX + centerY - radius / 2 + 3 * radius - offset * radius);
                newY = (worldHeight - radius / 2 + position * radius);
                velocityX = -speed;
                velocityY = -speed;
                break;
            }
            case 7: {
                newX = (centerX + centerY - radius / 2 + 3 * radius - offset * radius);
                newY = (radius / 2 - position * radius);
                velocityX = -speed;
                velocityY = speed;
                break;
            }
            case 8: {
                newX = (centerX - centerY + radius / 2 - 3 * radius + offset * radius);
                newY = (radius / 2 - position * radius);
                velocityX = speed;
                velocityY = speed;
                break;
            }
        }

        // x is nudged left by 3% of a radius, 0.045 here. A side outside 1 to 8 leaves the start
        // at (-0.045, 0) with no velocity.
        startPosition.set(newX - radius * 0.03f, newY);
    }

    public void launchFromLauncher(){
         // A zero launch vector gives a norm of 0, and the division then makes the direction NaN.
         float norm = Vector2.len(launchX,launchY);
         float dirX = launchX / norm;
         float dirY = launchY / norm;

         // For a launch of (3, 4), the direction is (0.6, 0.8) and this offset, two radii long, is
         // (1.8, 2.4).
         float originOffsetX = dirX * (radius * 2f);
         float originOffsetY = dirY * (radius * 2f);

        position2.set(level.backLayer.body.getPosition().x,level.backLayer.body.getPosition().y);
        // The ball starts a quarter of the offset, 0.75 units, out from the backLayer body. Its
        // velocity is the offset times speed: (14.4, 19.2) in the example, 24 units per second.
        position2.add(originOffsetX/4f, originOffsetY/4f);

        // A kinematic body keeps its set velocity and is not pushed by contacts. Here the radius
        // is 0.7 of the full sprite width rather than half.
        body = BodyFactory.createCircleBody(world,position2.x * 32,position2.y * 32, (getWidth() * 32 * 0.7f), BodyDef.BodyType.KinematicBody,fixtureDef);

        velocityX = originOffsetX * speed;
        velocityY = originOffsetY * speed;

        body.setLinearVelocity(velocityX, velocityY);
        body.setUserData(this);
    }

    public void createBody(){
        fixtureDef.isSensor = true;
        body = BodyFactory.createCircleBody(world,startPosition.x * 32,startPosition.y * 32, (getWidth() * 32 / 2),BodyDef.BodyType.DynamicBody,fixtureDef);
        body.setUserData(this);
        body.setLinearVelocity(velocityX, velocityY);
        setOrigin(getWidth()/ 2f,getHeight() / 2f);
    }

    public void placeAtCell() {
        // Sides 1 to 4 place the ball one radius from the cell centre and move it the same way.
        // For side 1 it sits one radius below and falls. Any other side leaves it on the cell
        // centre with no velocity.
        float offsetX = 0, offsetY = 0;
        switch (side) {
            case 1:
                offsetX = 0;
                offsetY = -radius;
                break;
            case 2:
                offsetX = -radius;
                offsetY = 0;
                break;
            case 3:
                offsetX = 0;
                offsetY = radius;
                break;
            case 4:
                offsetX = radius;
                offsetY = 0;
                break;
        }

        // The grid origin is the viewport centre minus one radius, so cell (1,1) is the centre, as
        // in Bomb.
        position2.set(origin.x + cell.x * radius + offsetX,
                      origin.y + cell.y * radius + offsetY);

        fixtureDef.isSensor = true;
        Logger.log("creation", getWidth() / 2);
        body = BodyFactory.createCircleBody(world, position2.x * 32, position2.y * 32,(getWidth() * 0.5f * 32),BodyDef.BodyType.DynamicBody,fixtureDef);
        // The velocity reuses the offset, so speed is multiplied by the radius: 1.5 * 8 = 12 units
        // per second.
        body.setLinearVelocity(offsetX * speed, offsetY * speed);
        Logger.log("lin vel in cb",body.getLinearVelocity());
        body.setUserData(this);
    }

    public void updateRegion(){
        setRegion(region = new TextureRegion(game.assets.getAtlas().findRegion("cannonball")));
        setSize(radius * 7/8,radius * 7/8);
        // Centres the sprite on the start point. Its width is 1.5 * 7/8 = 1.3125.
        setPosition(startPosition.x - getWidth() * 0.5f, startPosition.y - getHeight() / 2);
    }

    public void destroyBody(){
        world.destroyBody(body);
    }

    public void bounce(){
        boolean horizontal;
        float newX, newY;

         // Sides 2 and 4 reverse x and every other side reverses y, including the diagonal sides.
         horizontal = (side == 2 || side == 4);

        if (horizontal){
            newX = body.getLinearVelocity().x * -1;
            newY = body.getLinearVelocity().y;
        }
        else {
            newX = body.getLinearVelocity().x;
            newY = body.getLinearVelocity().y * -1;
        }

        body.setLinearVelocity(newX,newY);
        body.setUserData(this);

    }

    public boolean isOffscreen(){

         // A ball counts as gone 5 radii, 7.5 units, past any viewport edge.
         boolean result = (body.getPosition().x > level.viewport.getWorldWidth() + radius * 5 || body.getPosition().x < -radius * 5 || body.getPosition().y > level.viewport.getWorldHeight() + radius * 5 || body.getPosition().y < -radius * 5);

         // bounded balls also count as gone once they pass their side's limit
         if (bounded && !result){
             // In a 16-wide world, a bounded side-4 ball is gone past x 10.4 and a side-2 ball
             // below x 5.6. Diagonal sides have no bounded limit.
             result = (body.getPosition().x > level.viewport.getWorldWidth() * 0.65f && side == 4 ||  body.getPosition().x < level.viewport.getWorldWidth() * 0.35f && side == 2 ||
                     body.getPosition().y > level.viewport.getWorldHeight() * 0.75f && side == 3 || body.getPosition().y < level.viewport.getWorldHeight()  * 0.25f && side == 1);
         }
         return result;
    }

    public void dampen(float factor){
         // A factor of 0 stops the ball, above 1 speeds it up, and a negative factor sends it
         // back.
         body.setLinearVelocity(body.getLinearVelocity().x * factor,body.getLinearVelocity().y * factor);
    }

    public void update(float deltaTime) {

         // Treats the body position as the ball's centre and subtracts half the size to get the
         // sprite's lower-left corner.
         setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
        if (isOffscreen()) {
            // Only set to true here; this class never clears it.
            outOfBounds = true;
        }
    }
}

/*
 * Builds a moving sensor segment between two new cannonballs that travel in the given direction.
 * The constructor keeps the lane only when its orientation fits the direction: horizontal for odd
 * directions, vertical for even ones. In that case it registers both balls and the lane with the
 * screen, and the body takes the start ball's velocity. update flags the lane as finished once the
 * body leaves the viewport margin.
 */
package app.sprites;

import app.game.LumeGame;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import game.core.BodyFactory;
import game.core.Logger;
import game.multiplayer.WorldScreen;

public class Lane {

    private WorldScreen level;

    private LumeGame game;

    private World world;


    private final FixtureDef fixtureDef = BodyFactory.createFixtureDef(0.8f, 0.01f, 1f);

    private Body body;

    private Vector2 position;

    private float top, right, bottom, left;

    private float horizontalSpeed, verticalSpeed;

    private float tileSize;


    private int direction;

    public Cannonball start, end;

    public boolean horizontal;


    /**
     * Set by update once the body is out of bounds; nothing here clears it.
     */
    public boolean finished;

    public Lane(WorldScreen level, int direction, int startI, int startJ, int endI, int endJ) {

        tileSize = 48f;

        start = end = null;



        this.level = level;

        game = level.game;

        world = level.getWorld();

        this.direction = direction;

        position = new Vector2();

        // Grid orientation; a tie counts as vertical.
        horizontal = Math.abs(endI - startI) > Math.abs(endJ - startJ) ? true : false;

        // On the other path, start, end and body stay null, so update and destroy would throw on
        // such a lane.
        if ((horizontal && direction % 2 == 1) || (!horizontal && direction % 2 == 0)) {
            System.out.println("in right dir");

            start = new Cannonball(level, direction, startI, startJ);
            end = new Cannonball(level, direction, endI, endJ);
            level.entities.add(start);
            level.entities.add(end);
            computeBounds();
            createBody();
            level.activeStones.add(this);
        } else {
            System.out.println("in wrong dir");
        }
    }

    public void computeBounds() {

        float minX, minY;

        float length = Math.abs(end.position2.x - start.position2.x);
        float height = Math.abs(end.position2.y - start.position2.y);

        minX = Math.min(start.position2.x, end.position2.x);
        minY = Math.min(start.position2.y, end.position2.y);

        float xScale = 1.5f;
        float yScale = 1.2f;
        float x = minX - start.getWidth() * xScale / 2f;
        float y = minY - start.getHeight() * yScale / 2f;

        Logger.log("values in dcb", length, height, xScale, x, y);

        // Recomputed from the balls' positions. For example, a horizontal lane with length 3,
        // height 0, x 2 and y 1 gives left and right of 88.4, bottom -37.4 and top 39.4: a segment
        // across the direction of travel.
        horizontal = length > height;

        // segment endpoints relative to the body position, widened across the lane direction
        left = x + 32f * length * 0.9f - (horizontal ? 0f : 32f * height * 0.4f);
        bottom = y + 32f * height * 0.9f - (horizontal ? 32f * length * 0.4f : 0f);
        right = x + 32f * length * 0.9f + (horizontal ? 0f : 32f * height * 0.4f);
        top = y + 32f * height * 0.9f + (horizontal ? 32f * length * 0.4f : 0f);

        // Kept in world units; createBody multiplies it by 32 for the body origin.
        position.set(x, y);
    }

    public void createBody() {
        switch (direction) {
            case 1:
                verticalSpeed = -12f;
                break;
            case 2:
                horizontalSpeed = -12f;
                break;
            case 3:
                verticalSpeed = 12f;
                break;
            case 4:
                horizontalSpeed = 12f;
                break;
            default:
                break;
        }

        Logger.log("lin vel in dcb", start.body.getLinearVelocity());

        fixtureDef.isSensor = true;

        float[] points = { left, bottom, right, top };

        body = BodyFactory.createChainBody(world, position.x * 32f, position.y * 32f, points, BodyDef.BodyType.KinematicBody, fixtureDef);

        // A kinematic body keeps this velocity until it is set again, so the segment only tracks
        // the start ball while that ball's velocity stays as it was at creation.
        body.setLinearVelocity(start.body.getLinearVelocity());
        body.setUserData(this);
    }

    public void destroy() {
        // Box2D forbids this during a world step or contact callback; afterward the body field
        // still points to the destroyed body.
        world.destroyBody(this.body);
    }

    public boolean isOutOfBounds() {
        // The margin is one tile, 1.5 units, beyond each viewport edge.
        return body.getPosition().x > level.viewport.getWorldWidth() + tileSize / 32f ||
                body.getPosition().x < -tileSize / 32f ||
                body.getPosition().y > level.viewport.getWorldHeight() + tileSize / 32f ||
                body.getPosition().y < -tileSize / 32f;
    }

    public void update(float delta) {
        Logger.log("lin vel in dcb update", start.body.getLinearVelocity());
        // Only sets the flag; removal and destroy are left to the caller.
        if (isOutOfBounds()) finished = true;
    }
}

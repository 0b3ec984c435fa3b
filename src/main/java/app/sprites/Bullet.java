/*
 * Sensor sprite with a Box2D circle body that flies in one of eight fixed directions across the
 * play screen. The constructor picks the direction from item, places the body just outside the
 * matching edge and sets its velocity once. The caller then calls update every frame, which moves
 * the sprite onto the body and sets outOfBounds. destroy removes the body from the shared world.
 */
package app.sprites;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import game.core.BodyFactory;
import game.multiplayer.PlayScreen;

/**
 * Shot that crosses the board in a straight line through its centre; shooting does not stop it.
 * Items 1 to 4 enter from the top, right, bottom and left on the middle lane, items 5 to 8 from
 * the top-left, top-right, bottom-right and bottom-left corners along a diagonal. offset scales the
 * speed, 3 units a second on each axis at 1, as Debris.
 */
public class Bullet extends Sprite {
    /**
     * Row item - 1 gives the velocity sign on each axis. The start point is the centre minus
     * direction times distance, so item 1, {0, -1}, starts above the centre and moves down.
     */
    private static final int[][] DIRECTIONS = {{0, -1}, {-1, 0}, {0, 1}, {1, 0}, {1, -1}, {-1, -1}, {-1, 1}, {1, 1}};

    private final PlayScreen screen;
    private final World world;
    private final float unit = 1.5f;
    private final FixtureDef fixtureDef = BodyFactory.createFixtureDef(0.8f, 0.01f, 1f);
    public Body body;
    public boolean outOfBounds;

    public Bullet(PlayScreen screen, int item, float offset) {
        this.screen = screen;
        this.world = screen.getWorld();
        float centerX = screen.viewport.getWorldWidth() / 2;
        float centerY = screen.viewport.getWorldHeight() / 2;
        // item must be 1 to 8; any other value throws ArrayIndexOutOfBoundsException.
        int[] direction = DIRECTIONS[item - 1];
        // Starts half a unit past the edge it enters from; a diagonal starts as far out on both
        // axes, so it passes the centre cell.
        float distance = (direction[1] == 0 ? centerX : centerY) + unit / 2;

        setRegion(new TextureRegion(screen.game.assets.getAtlas().findRegion("bullet")));
        // The sprite is 1.3125 units square (1.5 * 7 / 8).
        setSize(unit * 7 / 8, unit * 7 / 8);
        // This must be set before createCircleBody, which builds the fixture from this def.
        fixtureDef.isSensor = true;
        // In a world 18 high, a vertical or diagonal shot uses distance 9 + 0.75 = 9.75. Position
        // and radius are scaled by 32, so the radius is 32 * 1.3125 / 2 = 21.
        body = BodyFactory.createCircleBody(world, (centerX - direction[0] * distance) * 32f,
                (centerY - direction[1] * distance) * 32f, 32f * getWidth() / 2, BodyDef.BodyType.DynamicBody, fixtureDef);
        body.setUserData(this);
        // At offset 1 the speed is 3 on each axis, so a diagonal shot moves about 4.24 along its
        // path.
        float speed = 2f * unit * offset;
        body.setLinearVelocity(direction[0] * speed, direction[1] * speed);
        // Places the sprite on the body before the first draw.
        update(0);
    }

    public void update(float delta) {
        setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
        // The same margin as Debris: 8 units past an edge.
        if (body.getPosition().x > screen.viewport.getWorldWidth() + unit * 8 || body.getPosition().x < -unit * 8
                || body.getPosition().y > screen.viewport.getWorldHeight() + unit * 8 || body.getPosition().y < -unit * 8) {
            // The margin is 8 * 1.5 = 12 units past any edge; this flag is only ever set to true
            // and never cleared.
            outOfBounds = true;
        }
    }

    public void destroy() {
        // The body field still points at the destroyed body afterwards, so neither update nor
        // destroy may run again.
        world.destroyBody(body);
    }
}

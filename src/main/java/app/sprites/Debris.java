/*
 * Moves a textured sprite that is backed by a dynamic sensor circle in the play screen's Box2D
 * world, spawned just beyond one viewport edge with a velocity that carries it across the screen.
 * Each constructor works out a position and velocity first, then loads the atlas region, which
 * sets the sprite size, then builds the body, whose radius comes from that size. The second
 * constructor also adds a sideways component and a constant force toward a target direction, and
 * that force is reapplied on every update. update copies the body position onto the sprite and
 * latches outOfBounds once the body has gone well past the viewport.
 */
package app.sprites;

import app.game.LumeGame;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import game.core.BodyFactory;
import game.core.Logger;
import game.multiplayer.PlayScreen;

public class Debris extends Sprite {

    private Body body;
    private TextureRegion region;
    private World world;
    private PlayScreen screen;
    private float speed;
    private float centerX;
    private float centerY;
    private float worldWidth;
    private float worldHeight;
    private float unit;
    public char type;
    private float offset;
    private float ratio;
    private float velocityX;
    private float velocityY;
    public boolean flipped;
    private Vector2 position;
    public boolean applyForce;
    private Vector2 force;
    /**
     * Each instance has its own fixture definition; createBody marks it as a sensor before use, so
     * debris overlaps other bodies instead of bouncing off them.
     */
    private final FixtureDef fixtureDef = BodyFactory.createFixtureDef(0.8f, 0.01f, 1f);
    public boolean outOfBounds;
    private LumeGame game;
    public boolean aligned;
    /**
     * Spawn side: 1 top, 2 right, 3 bottom and 4 left move straight inward, while 5 to 8 start on
     * the top or bottom edge and move diagonally.
     */
    private int direction;
    private int target;
    private float scale;

    /**
     * Straight or diagonal spawn with no force applied; the position must be set before
     * loadRegion, which places the sprite from it.
     */
    public Debris(PlayScreen screen, char type, int direction, float offset, float ratio) {

        this.screen = screen;
        game = screen.game;
        this.world = screen.getWorld();
        this.unit = 1.5f;
        this.scale = 1f;
        this.applyForce = false;
        this.speed = 2f * unit;
        this.centerX = screen.viewport.getWorldWidth() / 2;
        this.centerY = screen.viewport.getWorldHeight() / 2;
        this.worldWidth = screen.viewport.getWorldWidth();
        this.worldHeight = screen.viewport.getWorldHeight();
        this.position = new Vector2();
        this.type = type;
        this.direction = direction;
        this.offset = offset;
        this.ratio = ratio;
        initPosition();
        loadRegion();
        createBody();
    }

    /**
     * Edge spawn that is pushed toward target. ratio is never assigned here, so it stays 0 and the
     * spawn point sits exactly on the border offset. flipped must be computed before
     * initEdgePosition reads it.
     */
    public Debris(PlayScreen screen, char type, int direction, int offset, int target, float scale) {

        this.screen = screen;
        game = screen.game;
        this.world = screen.getWorld();
        this.unit = 1.5f;
        this.speed = 2f * unit;
        this.scale = scale;
        this.applyForce = true;
        this.centerX = screen.viewport.getWorldWidth() / 2;
        this.centerY = screen.viewport.getWorldHeight() / 2;
        this.worldWidth = screen.viewport.getWorldWidth();
        this.worldHeight = screen.viewport.getWorldHeight();
        this.position = new Vector2();
        this.type = type;
        this.direction = direction;
        this.offset = offset;
        this.target = target;

        updateFlipped();

        if (this.direction == target) aligned = true;
        initEdgePosition();
        loadRegion();
        createBody();
        computeForce(target);
    }


    public void saveLimitTime(){

        // Stores the time needed to cover two units at the current speed, which is 1.0 with the
        // first constructor (2 * 1.5 / 3). The row is direction - 1 and the column is the offset
        // cast to int.
        screen.inventory.thresholds[direction - 1][(int) offset] = (2f * unit * 1f / speed);
        Logger.log("limit time", 2f * unit / speed);
        screen.inventory.activate(direction, (int) offset);

    }

    public void applyAspectRatio(){
        float aspectRatio = worldWidth / worldHeight;
        // Only speed is scaled for even directions, which leaves velocityY unchanged, so the new
        // speed shows up only in later calls such as saveLimitTime or scaleVelocity.
        if (direction%2 == 0) speed *= aspectRatio;
        if (direction <= 4) velocityX  *= aspectRatio;
        body.setLinearVelocity(velocityX, velocityY);
    }

    public void initEdgePosition(){
        float x = 0f;
        float y = 0f;
        // speed is 3 on entry, so here it becomes 4.8 and the sideways speed becomes 8.16.
        speed = speed * 1.6f;
        float testSpeed = speed * 1.7f;
        switch (direction) {
            case 1:
                // With offset 1, x = centerX - 1.5 + 1.5 = centerX, so offsets step across lanes
                // one unit wide around the center.
                x = centerX - unit + (offset * unit);
                y = worldHeight - unit / 2 + (ratio * unit);
                velocityY = -speed;
                velocityX = flipped ? -testSpeed : testSpeed;
                // When the debris already moves along its target, it drops the sideways part and
                // keeps only the inward speed.
                if (aligned) velocityX = 0;
                break;
            case 2:
                x = worldWidth - unit / 2 + (ratio * unit);
                y = centerY - unit + (offset * unit);
                velocityX = -speed;
                // On vertical edges the sign is reversed compared with cases 1 and 3: when not
                // flipped the debris drifts downward.
                velocityY = !flipped ? -testSpeed : testSpeed;
                if (aligned) velocityY = 0;
                break;
            case 3:
                x = centerX - unit + (offset * unit);
                y = unit / 2 - (ratio * unit);
                velocityY = speed;
                velocityX = flipped ? -testSpeed : testSpeed;
                if (aligned) velocityX = 0;
                break;
            case 4:
                x = unit / 2 - (ratio * unit);
                y = centerY - unit + (offset * unit);
                velocityX = speed;
                velocityY = !flipped ? -testSpeed : testSpeed;
                if (aligned) velocityY = 0;
                break;
        }
        position.set(x, y);
    }

    public void initPosition() {
        float x = 0f;
        float y = 0f;
        switch (direction) {

            case 1:
                x = centerX - unit + (offset * unit);
                y = worldHeight - unit / 2 + (ratio * unit);
                velocityY = -speed;
                break;
            case 2:
                x = worldWidth - unit / 2 + (ratio * unit);
                y = centerY - unit + (offset * unit);
                velocityX = -speed;
                break;
            case 3:
                x = centerX - unit + (offset * unit);
                y = unit / 2 - (ratio * unit);
                velocityY = speed;
                break;
            case 4:
                x = unit / 2 - (ratio * unit);
                y = centerY - unit + (offset * unit);
                velocityX = speed;
                break;

            case 5:
                // Diagonal spawns start on the top or bottom edge, shifted horizontally by centerY
                // so that a 45-degree path runs back toward the middle, with a further 3 units of
                // lead-in.
                x = centerX - centerY + unit / 2 - 3 * unit + (offset * unit);
                y = worldHeight - unit / 2 + (ratio * unit);
                velocityX = speed;
                velocityY = -speed;
                break;
            case 6:
                x = centerX + centerY - unit / 2 + 3 * unit - (offset * unit);
                y = worldHeight - unit / 2 + (ratio * unit);
                velocityX = -speed;
                velocityY = -speed;
                break;

            case 7:
                x = centerX + centerY - unit / 2 + 3 * unit - (offset * unit);
                y = unit / 2 - (ratio * unit);
                velocityX = -speed;
                velocityY = speed;
                break;

            case 8:
                x = centerX - centerY + unit / 2 - 3 * unit + (offset * unit);
                y = unit / 2 - (ratio * unit);
                velocityX = speed;
                velocityY = speed;
                break;
        }
        // The fixed nudge of 0.03 * unit (0.045) to the left is applied to every direction.
        position.set(x - 0.03f * unit, y);
    }

    public void updateFlipped(){
        // flipped holds only for the pairs (1,2), (2,3), (3,2) and (4,3); any other combination
        // leaves it false.
        flipped = direction == 1 && target == 2 || direction == 2 && target == 3 ||
                direction == 3 && target == 2 || direction == 4 && target == 3;
    }

    public void createBody() {

        fixtureDef.isSensor = true;
        // body is created in pixel units (32 per world unit)
        body = BodyFactory.createCircleBody(world, position.x * 32f, position.y * 32f,
                32f * getWidth() / 2, BodyDef.BodyType.DynamicBody, fixtureDef);

        body.setUserData(this);
        body.setLinearVelocity(velocityX, velocityY);
        // The origin is set after loadRegion has sized the sprite, so that rotation and scaling
        // work around its center.
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    public void loadRegion() {
        String regionName = "";
        switch (type) {
            case 'T':
                regionName = "thorny_stone";
                break;
            case 'C':
                regionName = "cracky_stone";
                break;
            case 'M':
                regionName = "cracky_mirror";
                break;
            case 'B':
                regionName = "cracky_stone";
                // Big stones reuse the cracky texture but override any scale passed in, giving
                // size 2 * 1.5 * 7/8 = 2.625 instead of 1.3125.
                scale = 2f;
                break;
        }

        region = new TextureRegion(game.assets.getAtlas().findRegion(regionName));
        setRegion(region);
        setSize(scale * unit * 7 / 8, scale * unit * 7 / 8);
        // This centers the sprite on position using the width that setSize has just computed.
        setPosition(position.x - getWidth() * 0.5f, position.y - getHeight() / 2);
    }

    public void destroy() {

        world.destroyBody(body);

    }

    public int getDirection() {
        return direction;
    }

    public boolean isOutOfBounds() {
        // The bounds check uses a margin of 12 units (8 * 1.5) around the viewport, so the debris
        // leaves the screen well before it is flagged.
        return body.getPosition().x > screen.viewport.getWorldWidth() + unit * 8
                || body.getPosition().x < -unit * 8
                || body.getPosition().y > screen.viewport.getWorldHeight() + unit * 8
                || body.getPosition().y < -unit * 8;
    }

    public void computeForce(int direction) {

        // force is set only for directions 1 to 4, because this path serves the second
        // constructor, where target is an edge direction.
        force = null;

        switch (direction) {
            case 1:
                // The magnitude scales with body mass, so every size gets the same acceleration of
                // 6.7 toward the target side.
                force = new Vector2(0, 6.7f * body.getMass());
                break;
            case 2:
                force = new Vector2(6.7f * body.getMass(), 0);
                break;
            case 3:
                force = new Vector2(0, -6.7f * body.getMass());
                break;
            case 4:
                force = new Vector2(-6.7f * body.getMass(), 0);
                break;
        }

        if (aligned) {
            // Aligned debris is already heading toward the target, so its push drops to 43
            // percent.
            force.set(0.43f * force.x, 0.43f * force.y);
        }

    }

    public void scaleVelocity(float scale){
        // speed, the stored components and the live body velocity all scale together, so later
        // calls like saveLimitTime see the same factor.
        speed = speed * scale;
        velocityX = velocityX * scale;
        velocityY = velocityY * scale;
        body.setLinearVelocity(velocityX, velocityY);
    }

    public void update(float deltaTime) {
        // Horizontally the sprite is offset by 0.93 of its half-width rather than a full
        // half-width, matching the small left shift used at spawn.
        setPosition(body.getPosition().x - 0.93f * getWidth() / 2, body.getPosition().y - getHeight() / 2);
        if (applyForce) body.applyForceToCenter(force, true);
        if (isOutOfBounds()) {

            // The flag stays true once set; nothing in this class clears it.
            outOfBounds = true;

        }
    }
}

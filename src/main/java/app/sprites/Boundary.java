/*
 * Builds one static sensor chain along the play-area edges, sized from the viewport at
 * construction, and tags it with a string so contacts with it can be recognised by user data.
 */
package app.sprites;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import game.core.BodyFactory;
import game.core.Logger;
import game.multiplayer.PlayScreen;

public class Boundary {

    private PlayScreen level;

    private World world;


    private final FixtureDef fixtureDef = BodyFactory.createFixtureDef(0.8f, 0.01f, 1f);

    private Body body;

    private float width, height;


    public Boundary(PlayScreen level) {

        this.level = level;

        world = level.getWorld();

        width = level.viewport.getWorldWidth();

        height = level.viewport.getWorldHeight();

        createEdges();
    }

    public void createEdges() {

        Logger.log("edgeline creation");



        // Sensors report overlaps without pushing bodies back.
        fixtureDef.isSensor = true;

        // Each point is viewport size times 32, so a 10 by 6 viewport gives a far corner of (320,
        // 192); the chain ends at (0, 1), not back at the origin.
        float[] points = {
                0, 0,
                width * 32f, 0,
                width * 32f, height * 32f,
                0, height * 32f,
                0, 1
        };

        body = BodyFactory.createChainBody(world, 0f, 0f, points, BodyDef.BodyType.StaticBody, fixtureDef);

        body.setUserData("edgeline");
    }
}

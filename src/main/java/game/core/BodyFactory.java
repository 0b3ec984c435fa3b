/*
 * Creates Box2D bodies from screen-scale coordinates by dividing every position, vertex and radius
 * by 32 to get world units. Each builder takes a FixtureDef, typically from createFixtureDef, and
 * sets its shape. It then attaches the fixture and disposes the shape, which Box2D has already
 * copied into the fixture.
 */
package game.core;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

public class BodyFactory
{
    public static Body createChainBody(World world, float x, float y, float[] vertices,
                                       BodyDef.BodyType type, FixtureDef fixtureDef)
    {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = type;
        Vector2 position = bodyDef.position;
        // Scales pixels to world units: x = 64 becomes a body position of 2.
        position.x = x / 32f;
        position.y = y / 32f;
        
        Body body = world.createBody(bodyDef);
        ChainShape chain = new ChainShape();
        for (int i = 0; i < vertices.length; i++)
        {
            // Scales the caller's array in place. Reusing the same array divides it again, so 320
            // becomes 10 on the first call and 0.3125 on the second.
            vertices[i] /= 32f;
        }
        chain.createChain(vertices);
        fixtureDef.shape = chain;
        body.createFixture(fixtureDef);
        
        chain.dispose();
        
        // Moves the body origin onto its current world center, with a rotation of zero.
        body.setTransform(body.getWorldCenter(), MathUtils.toRadians(0));
        return body;
    }
    
    public static Body createCircleBody(World world, float x, float y, float radius,
                                        BodyDef.BodyType type, FixtureDef fixtureDef)
    {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = type;
        Vector2 position = bodyDef.position;
        position.x = x / 32f;
        position.y = y / 32f;
        bodyDef.angle = MathUtils.toRadians(0);
        
        Body body = world.createBody(bodyDef);
        Shape shape = new CircleShape();
        fixtureDef.shape = shape;
        float scaledRadius = radius / 32f;
        // A radius of 16 becomes a circle of radius 0.5 in world units.
        shape.setRadius(scaledRadius);

        body.createFixture(fixtureDef);
        shape.dispose();
        Logger.log("creation2", scaledRadius);
        return body;
    }
    
    public static FixtureDef createFixtureDef(float density, float restitution, float friction)
    {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density;
        fixtureDef.restitution = restitution;
        fixtureDef.friction = friction;
        fixtureDef.isSensor = false;
        
        return fixtureDef;
    }
}

/*
 * Builds game entities for a PlayScreen and stores each in the screen's matching list. Bullets go
 * to particles, cannonballs to entities and debris to obstacles. The screen, its game and its
 * physics world are captured at construction. delay and random are public for callers to use.
 */
package game.core;

import app.game.LumeGame;
import app.sprites.Bullet;
import app.sprites.Cannonball;
import app.sprites.Debris;
import com.badlogic.gdx.physics.box2d.World;
import game.multiplayer.MultiplayerScreen;
import game.multiplayer.PlayScreen;

import java.util.Random;

public class EntityFactory
{
    public float delay;
    public Random random;
    private PlayScreen screen;
    private World world;
    private LumeGame game;
    
    public EntityFactory(PlayScreen p)
    {
        screen = p;
        game = screen.game;
        world = screen.getWorld();
        
        random = new Random();
    }
    
    public void addItem(int item, float offset)
    {
        Bullet bullet = new Bullet(screen, item, offset);
        screen.particles.add(bullet);
    }
    
    public void spawnEnemy(int side, float offset, float position, float factor, boolean applyScale)
    {
        // The screen must be a MultiplayerScreen, or this cast throws ClassCastException.
        Cannonball cannon = new Cannonball((MultiplayerScreen) screen, side, offset, position, true);
        if (applyScale)
        {
            cannon.applyScale();
        }
        // Scaling happens before damping, and the time limit is recorded only after the cannonball
        // joins the list.
        cannon.dampen(factor);
        screen.entities.add(cannon);
        cannon.recordTimeLimit();
    }
    
    public void spawnLetter(char type, int direction, int lane,
                            float scale, boolean applyRatio, int hole, float bound)
    {
        // This lane-based variant records no limit time, while spawnLetterAt calls saveLimitTime
        // after adding its debris.
        Debris debris = new Debris(screen, type, direction, lane, hole, bound);
        
        debris.scaleVelocity(scale);
        if (applyRatio)
        {
            debris.applyAspectRatio();
        }
        
        screen.obstacles.add(debris);
    }
    
    public void spawnLetterAt(char type, int direction, float offset, float ratio,
                              float scale, boolean applyRatio)
    {
        Debris debris = new Debris(screen, type, direction, offset, ratio);
        
        debris.scaleVelocity(scale);
        
        if (applyRatio)
        {
            debris.applyAspectRatio();
        }
        
        screen.obstacles.add(debris);
        debris.saveLimitTime();
    }
}

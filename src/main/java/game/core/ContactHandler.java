/*
 * Handles Box2D contact events by classifying the two bodies from their user data. That data is
 * either a String tag such as "player" or "lume", or an entity object such as Debris, Cannonball,
 * Bullet or Lane. beginContact tests the rules in a fixed order through matchesContact, and every
 * matching rule returns, so only the first match acts. A match either flags entities through
 * outOfBounds or finished, or changes the screen's state. That means setting ready, placingLume or
 * placingGrume, or calling hitLume, hitGrume or onStep. endContact, preSolve and postSolve change
 * no state.
 */
package game.core;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import app.game.LumeGame;
import app.sprites.Bullet;
import app.sprites.Cannonball;
import app.sprites.Debris;
import app.sprites.Lane;
import game.multiplayer.MultiplayerScreen;
import game.multiplayer.PlayScreen;
import game.multiplayer.WorldScreen;

public class ContactHandler implements ContactListener
{
    private LumeGame game;
    private PlayScreen screen;
    
    private Fixture fixtureA;
    private Fixture fixtureB;
    
    public ContactHandler(LumeGame game, PlayScreen screen)
    {
        this.game = game;
        this.screen = screen;
    }
    
    //fixtures have to exist before contact made
    public boolean matchesContact(Fixture f1, Fixture f2, Object entity1, Object entity2)
    {
        // If entity1 is a String, it is matched with equals against the user data. If entity1 is a
        // Class, both arguments are treated as classes and matched with isAssignableFrom, so a
        // String in entity2 would then throw ClassCastException. Both fixture orders are tried:
        // ("player", Debris.class) matches player/debris and debris/player alike. Both bodies need
        // non-null user data.
        boolean found1 = false;
        boolean found2 = false;
        
        if (entity1 instanceof String)
        {
            if (entity2 instanceof String)
            {
                found1 = f1.getBody().getUserData().equals(entity1)
                        && f2.getBody().getUserData().equals(entity2);
                found2 = f1.getBody().getUserData().equals(entity2)
                        && f2.getBody().getUserData().equals(entity1);
            }
            else
            {
                found1 = f1.getBody().getUserData().equals(entity1)
                        && ((Class) entity2).isAssignableFrom(f2.getBody().getUserData().getClass());
                found2 = ((Class) entity2).isAssignableFrom(f1.getBody().getUserData().getClass())
                        && f2.getBody().getUserData().equals(entity1);
            }
        }
        else
        {
            found1 = ((Class) entity1).isAssignableFrom(f1.getBody().getUserData().getClass())
                    && ((Class) entity2).isAssignableFrom(f2.getBody().getUserData().getClass());
            found2 = ((Class) entity2).isAssignableFrom(f1.getBody().getUserData().getClass())
                    && ((Class) entity1).isAssignableFrom(f2.getBody().getUserData().getClass());
        }
        
        return found1 || found2;
    }
    
    @Override
    public void beginContact(Contact contact)
    {
        Logger.log("Begin contact");
        fixtureA = contact.getFixtureA();
        fixtureB = contact.getFixtureB();
        
        if (fixtureA == null || fixtureB == null || fixtureA.getBody() == null || fixtureB.getBody() == null)
            return;
        
        // This guard is what keeps matchesContact from calling methods on null user data.
        if (fixtureA.getBody().getUserData() == null || fixtureB.getBody().getUserData() == null)
            return;
        
        if (matchesContact(fixtureA, fixtureB, "player", Debris.class))
        {
            // Takes the entity from whichever fixture carries the Debris, since Box2D fixes no
            // order for A and B.
            Debris debris = (Debris) (fixtureB.getBody().getUserData() instanceof
                    Debris ? fixtureB : fixtureA).getBody().getUserData();
            // Only 'C' debris touched after input counts as a step. A WorldScreen is then told the
            // debris direction, and the debris is flagged. Any other debris contact with the
            // player sets ready instead.
            if (screen.wasTouched && debris.type == 'C')
            {
                if (screen instanceof WorldScreen)
                {
                    int direction = debris.getDirection();
                    ((WorldScreen) screen).onStep(direction);
                }
                
                debris.outOfBounds = true;
            }
            else
            {
                screen.ready = true;
            }
            return;
        }
        
        // Contact between debris and the edge line only logs, but returning here stops the later
        // rules from running.
        if (matchesContact(fixtureA, fixtureB, "edgeline", Debris.class))
        {
            Logger.log("edgeline colision");
            return;
        }
        
        if (matchesContact(fixtureA, fixtureB, "lamporghina", Debris.class))
        {
            screen.ready = true;
            return;
        }
        
        // Debris reaching lume or grume costs that side a life; world 8's grume is not hurt.
        if (matchesContact(fixtureA, fixtureB, "lume", Debris.class))
        {
            ((MultiplayerScreen) screen).hitLume();
            return;
        }
        
        if (matchesContact(fixtureA, fixtureB, "grume", Debris.class))
        {
            if (screen instanceof MultiplayerScreen) ((MultiplayerScreen) screen).hitGrume();
            return;
        }
        
        if (matchesContact(fixtureA, fixtureB, "lume", Cannonball.class))
        {
            if (!(screen instanceof MultiplayerScreen))
            {
                return;
            }
            
            // A cannonball reaching lume is always flagged. If it has not collided, lume goes into
            // placing mode; if it has, lume takes a hit.
            Cannonball cannon = (Cannonball) (fixtureB.getBody().getUserData() instanceof Cannonball ? fixtureB : fixtureA)
                    .getBody().getUserData();
            cannon.outOfBounds = true;
            
            if (!cannon.collided)
            {
                ((MultiplayerScreen) screen).placingLume = true;
            }
            else
            {
                ((MultiplayerScreen) screen).hitLume();
            }
            
            return;
        }
        
        if (matchesContact(fixtureA, fixtureB, "grume", Cannonball.class))
        {
            if (!(screen instanceof MultiplayerScreen))
            {
                return;
            }
            Cannonball cannon = (Cannonball) (fixtureB.getBody().getUserData() instanceof Cannonball ? fixtureB : fixtureA)
                    .getBody().getUserData();
            cannon.outOfBounds = true;
            
            // Unlike the lume rule, the grume rule checks the cannonball's active flag rather than
            // collided.
            if (!cannon.active)
            {
                ((MultiplayerScreen) screen).placingGrume = true;
            }
            else
            {
                ((MultiplayerScreen) screen).hitGrume();
            }
            
            return;
        }
        
        if (matchesContact(fixtureA, fixtureB, "lume", Bullet.class))
        {
            ((MultiplayerScreen) screen).hitLume();
            return;
        }
        
        if (matchesContact(fixtureA, fixtureB, "grume", Bullet.class))
        {
            ((MultiplayerScreen) screen).hitGrume();
            return;
        }
        
        // 'C' debris removes both bodies, and during world 0 level 3 it also hides a visible hint
        // indicator. 'M' bounces the cannonball and removes the debris. Other types have no
        // effect.
        if (matchesContact(fixtureA, fixtureB, Cannonball.class, Debris.class))
        {
            Debris debris = (Debris) (fixtureB.getBody().getUserData() instanceof Debris ? fixtureB : fixtureA)
                    .getBody().getUserData();
            Cannonball cannon = (Cannonball) (fixtureB.getBody().getUserData() instanceof Cannonball ? fixtureB : fixtureA)
                    .getBody().getUserData();
            
            if (debris.type == 'C')
            {
                // clearActions stops any running animation on the finger before it is hidden, so
                // that animation cannot show it again.
                if (screen instanceof WorldScreen && ((WorldScreen) screen).mode == 0
                        && ((WorldScreen) screen).level == 3 && screen.inputHandler.levelData.fingerLeft.isVisible())
                {
                    screen.inputHandler.levelData.fingerLeft.clearActions();
                    screen.inputHandler.levelData.setLeftFingerVisible(false);
                }
                
                debris.outOfBounds = true;
                cannon.outOfBounds = true;
                return;
            }
            else if (debris.type == 'M')
            {
                cannon.bounce();
                debris.outOfBounds = true;
            }
            return;
        }
        
        if (matchesContact(fixtureA, fixtureB, Debris.class, Lane.class))
        {
            Debris debris = (Debris) (fixtureB.getBody().getUserData() instanceof Debris ? fixtureB : fixtureA)
                    .getBody().getUserData();
            Lane lane = (Lane) (fixtureB.getBody().getUserData() instanceof Lane ? fixtureB : fixtureA)
                    .getBody().getUserData();
            
            // Only 'B' debris ends a lane. It flags the debris and both lane endpoints and marks
            // the lane finished; other debris types pass through a lane.
            if (debris.type == 'B')
            {
                debris.outOfBounds = true;
                lane.start.outOfBounds = true;
                lane.end.outOfBounds = true;
                lane.finished = true;
            }
            return;
        }
        
        if (matchesContact(fixtureA, fixtureB, "player", Cannonball.class))
        {
            if (screen instanceof WorldScreen)
            {
                // A cannonball touching the player matters only in WorldScreen mode 4.
                if (((WorldScreen) screen).mode == 4)
                {
                    screen.ready = true;
                }
            }
            
            
            return;
        }
        
        if (matchesContact(fixtureA, fixtureB, "player", Bullet.class))
        {
            screen.ready = true;
            return;
        }
    }
    
    @Override
    public void endContact(Contact contact)
    {
        Fixture fa = contact.getFixtureA();
        Fixture fb = contact.getFixtureB();
        
        if (fa == null || fb == null || fa.getBody() == null || fb.getBody() == null)
            return;
        
        if (fa.getBody().getUserData() == null)
            return;
        
        fb.getBody().getUserData();
    }
    
    @Override
    public void preSolve(Contact contact, Manifold oldManifold)
    {
        
    }
    
    @Override
    public void postSolve(Contact contact, ContactImpulse impulse)
    {
        
    }
}

/*
 * Draws a bomb on a grid centred in the viewport and runs its fuse against flags shared with
 * MultiplayerScreen. moveToCell pauses the level, which lets update advance the fuse. After half a
 * second the image turns red. At one second, explode adds beams across the bomb's row and column
 * and asks the level to check that cell's lines. After 0.3 seconds more, the level's event flags
 * are cleared. While the event runs, draw shows the beams instead of the bomb.
 */
package app.sprites;

import com.badlogic.gdx.graphics.g2d.Batch;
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
import game.multiplayer.MultiplayerScreen;

public class Bomb extends Sprite {

    private MultiplayerScreen level;
    private LumeGame game;
    private World world;

    private TextureRegion region;

    private final FixtureDef fixtureDef = BodyFactory.createFixtureDef(0.8f,0.01f,1);
    /**
     * Counts seconds only while the level is paused, and returns to 0 when the 1.3 second sequence
     * ends.
     */
    private float fuseTime;
    public boolean exploded;

    private float size; //relative measurement

    private float centerX, centerY;
    private Vector2 origin;
    private GridPoint2 cell;
    private Vector2 center;

    private String normalRegionName, redRegionName;

    private Body body;
    private Sprite beamHorizontal;
    private Sprite beamVertical;



    public Bomb(MultiplayerScreen level, Board layer){
        this.level = level;
        this.game = this.level.game;

        this.world = this.level.getWorld();

        this.size = 1.5f;
        this.centerX = this.level.viewport.getWorldWidth() / 2;
        this.centerY = this.level.viewport.getWorldHeight() / 2;
        // A new GridPoint2 holds the coordinates, so later changes to the layer's cell do not move
        // the bomb.
        this.cell = new GridPoint2(layer.cell.x, layer.cell.y);
        // Cell (0,0) sits one size left of and below the viewport centre. With a 16 by 9 world and
        // size 1.5, origin is (6.5, 3), cell (1,1) lands on the centre (8, 4.5) and cell (2,0) on
        // (9.5, 3).
        this.origin = new Vector2((this.level.viewport.getWorldWidth()*1/2) - this.size, (this.level.viewport.getWorldHeight()*1/2) - this.size);
        this.center = new Vector2();
        this.center.set(origin.x + cell.x * size,origin.y + cell.y * size);

        normalRegionName = "bomb_normal";
        redRegionName = "bomb_red";
        updateRegion();
        createBody();
    }

    public void createBeams(){
        beamHorizontal = new Sprite(new TextureRegion(game.assets.getAtlas().findRegion("firebeam_horizontal")));
        // Beams are three cells long and 0.8 of a cell thick. With origin x 6.5, the horizontal
        // beam runs from 5.75 to 10.25, covering the centres of cells 0, 1 and 2 with half a cell
        // to spare at each end.
        beamHorizontal.setSize(size * 3,size * 0.8f);
        beamHorizontal.setPosition(origin.x - size/2,origin.y + cell.y * size - size*0.4f);

        beamVertical = new Sprite(new TextureRegion(game.assets.getAtlas().findRegion("firebeam_vertical")));
        beamVertical.setSize(size * 0.8f,size * 3);
        beamVertical.setPosition(origin.x + cell.x * size - size*0.4f,origin.y - size/2);
    }

    public void createBody(){
        fixtureDef.isSensor = true;
        body = BodyFactory.createCircleBody(world, center.x * 32,center.y * 32, (getWidth() * 32) / 2, BodyDef.BodyType.KinematicBody,fixtureDef);
        body.setUserData("bomb");
        setOrigin(getWidth()/ 2f,getHeight() / 2f);
    }

    public void updateRegion(){
        setRegion(region = new TextureRegion(game.assets.getAtlas().findRegion(normalRegionName)));
        setSize(size * 5/8,size * 5/8);
        setPosition(center.x - getWidth() / 2, center.y - getHeight() / 2);
    }

    public void destroyBody(){
        world.destroyBody(body);
    }

    @Override
    public void draw(Batch batch) {
        if (level.eventStarted){
            Logger.log("draw beams");
            beamHorizontal.draw(batch);
            beamVertical.draw(batch);
        } else super.draw(batch);
    }

    public void explode(){
        createBeams();
        level.checkLineHit(cell);
    }

    public GridPoint2 getCell(){
        return cell;
    }

    public void moveToCell(GridPoint2 newCell){
        level.paused = true;
        cell = newCell;
        updateBodyTransform();
        // The sprite copies the body's new position, so updateBodyTransform has to run first.
        setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
        level.resetTicker();
    }

    public void updateBodyTransform(){
        body.setTransform(origin.x + cell.x * size,origin.y + cell.y * size,0);
    }

    public void update(float deltaTime) {
        if (level.paused){
            fuseTime += deltaTime;
        }

        if (fuseTime > 0.5f && exploded == false){
            exploded = true;
            // The exploded check makes the red image get set once rather than every frame.
            setRegion(game.assets.getAtlas().findRegion(redRegionName));
        }
        // The eventStarted check keeps explode to one call, even though fuseTime stays at or above
        // 1 for several frames.
        if (fuseTime >= 1.0f && level.eventStarted == false){
            level.eventStarted = true;
            explode();
        }

        // fade the beams out over the last part of the fuse
        if (fuseTime > 1.0f && fuseTime < (1.0f + 0.3f) && level.eventStarted){
            // Alpha falls linearly from 1 to 0 across the 0.3 seconds. At fuseTime 1.15 it is (1.3
            // - 1.15) / 0.3 = 0.5.
            float alpha = Math.abs(1.0f + 0.3f - fuseTime)/Math.abs(1.0f + 0.3f - 1.0f);
            beamHorizontal.setAlpha(alpha);
            beamVertical.setAlpha(alpha);
        }

        if (fuseTime >= 1 + 0.3f){
            fuseTime = 0;

            level.eventStarted = false;
            level.animating = false;
            level.lumeActive = false;
            level.grumeActive = false;
            level.paused = false;
            level.eventFinished = true;
        }

    }
}

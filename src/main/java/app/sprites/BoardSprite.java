/*
 * Builds a fixed sprite from a 398 by 398 pixel area of the "board" atlas region and places it at
 * the given point.
 */
package app.sprites;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.game.LumeGame;
import game.multiplayer.PlayScreen;

public class BoardSprite extends Sprite {
    private PlayScreen level;
    private LumeGame game;

    public float x, y, width, height;

    private TextureRegion region;

    public BoardSprite(PlayScreen level, LumeGame game, float x, float y, float width, float height){
        this.level = level;
        this.game = game;

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;



        region = new TextureRegion(game.assets.getAtlas().findRegion("board"),0,0,398,398);
        // Only the size is divided by 32, so a 320-unit width becomes 10 while x and y are used
        // unchanged.
        setSize(this.width / 32f, this.height / 32f);

        setRegion(region);
        setPosition(x,y);
    }
}

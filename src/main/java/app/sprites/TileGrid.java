/*
 * Builds the rectangles of a fixed 15 by 8 tile grid once, from the screen's world width. It draws
 * each tile with the screen's shared ShapeRenderer, in the current colour of the matching entry in
 * ColorAnimations.animations.
 */
package app.sprites;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

import game.multiplayer.PlayScreen;

import java.util.ArrayList;

/**
 * Grid of 15 x 8 square tiles, 1.5 units each, centred horizontally with its bottom at y = 0.
 */
public class TileGrid  {

    private PlayScreen screen;
    private ShapeRenderer shapeRenderer;
    private float width;
    private float height;
    private int level;


    private ArrayList<Rectangle> tiles;
    public int columns;
    public int rows;



    public TileGrid(PlayScreen screen, int level){

        this.screen = screen;
        this.level = level;
        shapeRenderer = screen.shapeRenderer;

        // The world size is read only here, so a later resize does not move the tiles.
        width = screen.viewport.getWorldWidth();
        height = screen.viewport.getWorldHeight();

        tiles = new ArrayList<>();

        columns = 15;
        rows = 8;

        // Tile side in world units, the same as Bullet's unit.
        float size = 1.5f;

        // A world width of 32 gives (32 - 22.5) / 2 = 4.75.
        float xOffset = (width- (size * columns)) / 2f;

        // Column-major order, so tile index = col * rows + row. draw pairs index i with animation
        // i.
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                // Rows start at y = 0, so the grid spans 0 to 12 in height and 22.5 in width.
                Rectangle tile = new Rectangle(xOffset + size * col, 0 + size * row, size, size);
                tiles.add(tile);
            }
        }

    }

    /**
     * Needs at least columns * rows (120) animations. Must run between shapeRenderer begin and
     * end.
     */
    public void draw(){
        for (int i = 0; i < (columns * rows); i++) {
            Color color = ColorAnimations.animations.get(i).getCurrentColor();

              // All four corners get the same colour, so each tile is a flat fill.
              shapeRenderer.rect(tiles.get(i).getX(), tiles.get(i).getY(), tiles.get(i).getWidth(), tiles.get(i).getHeight(),
                      color, color, color, color);

        }

    }

}

/*
 * Draws one frame of a screen transition from two rendered textures.
 */
package app.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

public interface TransitionRenderer {
    void draw(Batch batch, Texture textureFrom, Texture textureTo, float scaleX, float scaleY, float progress);
}

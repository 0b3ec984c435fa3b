/*
 * Draws one frame of a cross-fade with the caller's batch, from two full-screen textures. It
 * resets the projection to window pixels and draws the old texture opaque. It then draws the new
 * one with alpha equal to progress, and restores a white batch colour so later draws are not
 * tinted.
 */
package app.transitions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

import app.game.TransitionRenderer;

/**
 * Cross-fade: the old screen is drawn fully, the new one on top with alpha equal to the progress.
 * Frame buffer textures are upside down, so both are drawn flipped.
 */
public class FadeTransition implements TransitionRenderer {
    @Override
    public void draw(Batch batch, Texture textureFrom, Texture textureTo, float scaleX, float scaleY, float progress) {
        float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
        // This overwrites the batch's projection, so a caller that later draws with its own camera
        // must set the projection again.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, w, h);
        batch.begin();
        batch.setColor(1, 1, 1, 1);
        batch.draw(textureFrom, 0, 0, w, h, 0, 0, textureFrom.getWidth(), textureFrom.getHeight(), false, true);
        batch.setColor(1, 1, 1, progress);
        batch.draw(textureTo, 0, 0, w, h, 0, 0, textureTo.getWidth(), textureTo.getHeight(), false, true);
        batch.setColor(1, 1, 1, 1);
        batch.end();
    }
}

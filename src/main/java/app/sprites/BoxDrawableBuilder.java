/*
 * An Actor that draws a solid-coloured rectangle. The constructor fills a Pixmap with the colour
 * once, uploads it to a Texture and frees the Pixmap. draw stretches that texture over the actor's
 * bounds, tinted by the actor colour, and getDrawable wraps the same texture so scene2d widgets
 * can use it.
 */
package app.sprites;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class BoxDrawableBuilder extends Actor {

    private Texture texture;

    public BoxDrawableBuilder(float x, float y, float width, float height, Color color) {
        // The size is truncated to int for the pixmap while the actor keeps the float size, so
        // draw stretches the texture to fit.
        createTexture((int) width, (int) height, color);

        setX(x);
        setY(y);
        setWidth(width);
        setHeight(height);
    }

    private void createTexture(int width, int height, Color color) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fillRectangle(0, 0, width, height);
        texture = new Texture(pixmap);
        pixmap.dispose();
    }

    public Texture getTexture() {
        return texture;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Multiplies the actor's alpha by the parent's, so a half-transparent group makes this box
        // half as opaque.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
    }

    public Drawable getDrawable (){
        // Each call creates a new drawable, but all of them share the one texture.
        return new TextureRegionDrawable(new TextureRegion(getTexture()));
    }
}

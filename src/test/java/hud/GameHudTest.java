/*
 * Checks that the level banner shown when world 1 opens is gone after a second, and that the
 * texture behind its font was disposed, which shows as a handle of 0.
 */
package hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.core.ScreenNavigator;
import game.multiplayer.Gamer;

@RunWith(RobolectricTestRunner.class)
public class GameHudTest {

    @Test
    public void theLevelBannerFreesItsFontWhenItEnds() {
        Gamer g = new Gamer();
        ScreenNavigator.changeScreen(g.game, 1, 1, false);
        GameHud hud = (GameHud) g.world().inputHandler;
        // The font is read before the wait because the banner field is null afterwards.
        BitmapFont font = hud.levelBanner.getStyle().font;
        g.device.wait(1f);
        assertNull("the banner is gone", hud.levelBanner);
        assertEquals("its font is freed", 0, font.getRegion().getTexture().getTextureObjectHandle());
    }
}

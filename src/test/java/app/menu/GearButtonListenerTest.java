/*
 * Launches the whole app on Robolectric, finds the menu image whose user object is LEFT_BUTTON,
 * and taps its centre twice. Each tap must swap the image's drawable and toggle its running
 * action, so the second tap restores the starting state.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Device;
import game.multiplayer.MenuScreen;

@RunWith(RobolectricTestRunner.class)
public class GearButtonListenerTest {

    @Test
    public void tappingAGearButtonTogglesItsSide() {
        // The preference is committed before the Device is built, and the launch is then expected
        // to land on a MenuScreen, which the cast below requires.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).edit().putBoolean("LANGUAGE_CHOSEN", true).commit();
        Device device = new Device();
        MenuScreen menu = (MenuScreen) device.launcher.gameCore.getScreen();
        Image left = null;
        // If several actors carry the LEFT_BUTTON tag, the last one wins. If none does, left stays
        // null and reading its drawable throws.
        for (Actor actor : menu.stage.getActors()) {
            if ("LEFT_BUTTON".equals(actor.getUserObject())) {
                left = (Image) actor;
            }
        }
        Drawable running = left.getDrawable();
        // The image's centre is mapped from its own coordinates to stage coordinates and then to
        // screen coordinates, because device.tap is given screen positions.
        Vector2 at = menu.stage.stageToScreenCoordinates(left.localToStageCoordinates(new Vector2(left.getWidth() / 2, left.getHeight() / 2)));
        device.tap(at.x, at.y);
        assertNotSame(running, left.getDrawable());
        assertEquals("the left side stops", 0, left.getActions().size);
        // The second tap brings back the very same drawable object and exactly one action.
        device.tap(at.x, at.y);
        assertSame(running, left.getDrawable());
        assertEquals(1, left.getActions().size);
    }
}

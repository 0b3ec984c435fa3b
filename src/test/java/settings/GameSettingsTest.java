/*
 * Checks GameSettings through the instance held by a launched game: the coin total is video coins
 * plus world coins minus spent coins, and clear() puts every changed setting, purchase and coin
 * count back to its default.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {

    @Test
    public void totalIsVideoPlusWorldsLessSpent() {
        // Taken from a running Device so the settings are the ones the game itself uses.
        GameSettings settings = new Device().launcher.gameCore.settings;
        settings.setCoinsFromVideo(50);
        settings.setCoinsFromWorlds(120);
        settings.setSpentCoins(30);
        // 50 + 120 − 30 = 140.
        assertEquals(140, settings.getTotalCoins());
        // 170 − 200 gives −30, so the total can go below zero.
        settings.setSpentCoins(200);
        assertEquals("nothing clamps the total", -30, settings.getTotalCoins());
    }

    @Test
    public void clearRestoresTheDefaults() {
        GameSettings settings = new Device().launcher.gameCore.settings;
        settings.setTrainTapping(false);
        settings.setLanguage("DEUTSCH");
        settings.setBought(3, true);
        settings.clear();
        assertTrue(settings.isTrainTapping());
        assertEquals("ENGLISH", settings.getLanguage());
        assertEquals("lume", settings.getCurrentPlayer());
        assertFalse(settings.isBought(3));
        assertEquals(0, settings.getTotalCoins());
    }
}

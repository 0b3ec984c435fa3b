/*
 * Robolectric tests of the main menu. Each test launches a fresh Device and then checks the
 * settings and the current screen after simulated taps and back presses. They cover the language
 * choice on first start, the fade back from help and shop, and buying a world key. Preferences are
 * committed before the Device is created so the game reads them at launch.
 */
package game.multiplayer;

import static game.multiplayer.Ui.dialog;
import static game.multiplayer.Ui.field;
import static game.multiplayer.Ui.find;
import static game.multiplayer.Ui.prefs;
import static game.multiplayer.Ui.press;
import static game.multiplayer.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game.LumeGame;
import app.help.HelpScreen;
import app.transitions.FadeTransition;
import device.Device;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

    @Test
    public void firstStartAsksForTheLanguageAndGermanSwitchesTheMenuTexts() throws Exception {
        Device device = new Device();
        LumeGame game = device.launcher.gameCore;
        MenuScreen menu = (MenuScreen) game.getScreen();
        // Checked before the choice to pin the default text, so the German string later shows that
        // the menu's bundle was switched in place.
        assertEquals("Start\ntutorial", menu.bundle.format("startTutorial"));
        OptionDialog choose = dialog(device, menu.stage);
        assertEquals("LANGUAGE - SPRACHE", choose.getTitleLabel().getText().toString());

        // The first button in the dialog's button table is the one that picks German.
        tap(device, choose.getButtonTable().getChildren().get(0));
        assertEquals("DEUTSCH", game.settings.getLanguage());
        assertTrue(game.settings.isLanguageChosen());
        assertEquals("Starte\nTutorial", menu.bundle.format("startTutorial"));
        // Half a second lets the dialog close before the test asserts it is gone.
        device.wait(0.5f);
        assertNull(find(menu.stage.getRoot(), a -> a instanceof OptionDialog));
    }

    @Test
    public void backFromHelpAndShopFadesToTheMenu() throws Exception {
        prefs().commit();
        Device device = new Device();
        LumeGame game = device.launcher.gameCore;
        backFadesToTheMenu(device, new HelpScreen(game));
        backFadesToTheMenu(device, new ShopScreen(game));
    }

    private static void backFadesToTheMenu(Device device, Screen screen) throws Exception {
        LumeGame game = device.launcher.gameCore;
        game.setScreen(screen);
        // One frame shows the new screen before back is pressed.
        device.frame();
        device.back();
        assertTrue(field(game, "transition") instanceof FadeTransition);
        // Right after back the fade has only begun, so the old screen is still current; 0.8
        // seconds later the menu has taken over.
        assertSame("the old screen fades out first", screen, game.getScreen());
        device.wait(0.8f);
        MenuScreen menu = (MenuScreen) game.getScreen();
        assertNull("a chosen language is not asked again", find(menu.stage.getRoot(), a -> a instanceof OptionDialog));
    }

    @Test
    public void boughtKeyUnlocksAndSelectsTheWorldForFiftyCoins() throws Exception {
        // 80 coins earned and none spent; the key costs 50, so spent becomes 50 and total 80 - 50
        // = 30, and the unlocked and selected world both go from 7 to 8.
        prefs().putInt("UNLOCKED_WORLDS", 7).putInt("SELECTED_WORLD", 7).putInt("COINS_FROM_WORLDS", 80)
                .putInt("TOTAL_COINS", 80).commit();
        Device device = new Device();
        LumeGame game = device.launcher.gameCore;
        MenuScreen menu = (MenuScreen) game.getScreen();
        OptionDialog key = new OptionDialog(game, menu.stage, game.assets.getSkin(), "Key");
        key.setTarget(menu);
        key.setCategory("8");
        key.showChoices("World 8?", "key");
        device.frame();
        press(device, key, "OK");
        assertEquals(8, game.settings.getUnlockedWorlds());
        assertEquals(8, game.settings.getSelectedWorld());
        assertEquals(50, game.settings.getSpentCoins());
        assertEquals(30, game.settings.getTotalCoins());
    }
}

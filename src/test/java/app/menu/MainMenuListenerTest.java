/*
 * Exercises the main menu's buttons end to end. Each case commits world progress and coin counts
 * to preferences, launches a Device and reads the menu's menuButtons field by name. It then taps
 * buttons and checks the selected world, the current screen, dialogs, toasts and the music
 * players. press waits after every tap so that button actions and screen changes finish before
 * anything is asserted. Music state is read from the launcher's menuMusic and gameMusic fields,
 * and their Android players are inspected through Robolectric shadows.
 */
package app.menu;

import static game.multiplayer.Ui.dialog;
import static game.multiplayer.Ui.field;
import static game.multiplayer.Ui.find;
import static game.multiplayer.Ui.prefs;
import static game.multiplayer.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.game.LoopPlayer;
import app.game.LumeGame;
import app.game.MenuLoopPlayer;
import app.help.HelpScreen;
import app.level.World1;
import app.level.World2;
import device.Device;
import game.multiplayer.MenuScreen;
import game.multiplayer.MultiplayerScreen;
import game.multiplayer.OptionDialog;
import game.multiplayer.ShopScreen;
import game.multiplayer.Ui;
import game.multiplayer.WorldScreen;

@RunWith(RobolectricTestRunner.class)
public class MainMenuListenerTest {
    private Device device;
    private LumeGame game;
    private MainMenuListener buttons;

    /**
     * The preferences must be committed before new Device() so that the launch sees them.
     * COINS_FROM_WORLDS and TOTAL_COINS start with the same value.
     */
    private void start(int unlocked, int selected, int coins) throws Exception {
        prefs().putInt("UNLOCKED_WORLDS", unlocked).putInt("SELECTED_WORLD", selected)
                .putInt("COINS_FROM_WORLDS", coins).putInt("TOTAL_COINS", coins).commit();
        device = new Device();
        game = device.launcher.gameCore;
        // The object belongs to the current menu screen instance. After leaving the menu and
        // coming back it has to be read again, as the help and shop case does.
        buttons = field(game.getScreen(), "menuButtons");
    }

    private void press(Actor button) {
        tap(device, button);
        // Waits 0.2 on the device after each tap so that triggered actions and screen changes have
        // run before the caller asserts.
        device.wait(0.2f);
    }

    private String startText() {
        return buttons.startStoryButton.getText().toString();
    }

    /**
     * With two worlds unlocked and world 0 selected, the tutorial shows no left arrow and no level
     * buttons. Two right taps reach world 2, where the right arrow hides and the level buttons
     * appear. Two left taps return to world 0.
     */
    @Test
    public void arrowsStepThroughTheUnlockedWorldsAndStopAtTheEnds() throws Exception {
        start(2, 0, 0);
        assertEquals("Start\ntutorial", startText());
        assertFalse(buttons.leftArrowImage.isVisible());
        assertFalse(buttons.level1Button.isVisible());
        press(buttons.rightArrowImage);
        press(buttons.rightArrowImage);
        assertEquals(2, game.settings.getSelectedWorld());
        assertEquals("Start\nworld 2", startText());
        assertFalse("no arrow past the last unlocked world", buttons.rightArrowImage.isVisible());
        assertTrue(buttons.level1Button.isVisible());
        press(buttons.leftArrowImage);
        press(buttons.leftArrowImage);
        assertEquals(0, game.settings.getSelectedWorld());
        assertEquals("Start\ntutorial", startText());
    }

    /**
     * With world 2 selected, start opens World2 in story mode (endless false) and counts one start
     * click. It also stops the menu loop and plays the game loop. After back, the menu's next
     * player is checked at volume 0.3.
     */
    @Test
    public void startStoryOpensTheSelectedWorldWithItsMusicAndBackBringsTheMenuMusicAtItsLevel() throws Exception {
        start(2, 2, 0);
        press(buttons.startStoryButton);
        device.wait(0.5f);
        assertTrue(game.getScreen() instanceof World2);
        assertFalse(((WorldScreen) game.getScreen()).endless);
        assertEquals(1, game.settings.getStartWorldClicked());
        MenuLoopPlayer menuMusic = field(device.launcher, "menuMusic");
        assertFalse(menuMusic.playing);
        LoopPlayer gameMusic = field(device.launcher, "gameMusic");
        assertTrue(gameMusic.currentPlayer.isPlaying());

        device.back();
        device.wait(1f);
        menuMusic = field(device.launcher, "menuMusic");
        assertEquals("the menu loop at 0.3, not the game's 0.15", 0.3f, shadowOf(menuMusic.nextPlayer).getLeftVolume(), 0);
    }

    /**
     * A level button opens the selected world, here world 1, in endless mode. It counts a level
     * click, not a world start.
     */
    @Test
    public void levelButtonsOpenTheEndlessLevel() throws Exception {
        start(1, 1, 0);
        press(buttons.level2Button);
        device.wait(0.5f);
        assertTrue(game.getScreen() instanceof World1);
        assertTrue(((WorldScreen) game.getScreen()).endless);
        assertEquals(1, game.settings.getStartLevelClicked());
    }

    /**
     * Seven worlds unlocked and selected puts the menu in key mode, where the right arrow buys
     * world 8. With 40 coins a refusing dialog appears and nothing unlocks. After coins from
     * worlds are raised to 60, OK unlocks world 8 and leaves a total of 10, that is 60 less the
     * key's 50, and key mode ends.
     */
    @Test
    public void theKeyToWorldEightCostsFiftyCoins() throws Exception {
        start(7, 7, 40);
        assertTrue(buttons.keyModeActive);
        press(buttons.rightArrowImage);
        OptionDialog refused = dialog(device, ((MenuScreen) game.getScreen()).stage);
        assertNotNull(refused);
        refused.hide(null);
        device.frame();
        assertEquals(7, game.settings.getUnlockedWorlds());

        game.settings.setCoinsFromWorlds(60);
        press(buttons.rightArrowImage);
        Ui.press(device, dialog(device, ((MenuScreen) game.getScreen()).stage), "OK");
        assertEquals(8, game.settings.getUnlockedWorlds());
        assertEquals(10, game.settings.getTotalCoins());
        assertEquals("Start\nworld 8", startText());
        assertFalse(buttons.keyModeActive);
    }

    @Test
    public void askExplainsTheLevels() throws Exception {
        start(1, 1, 0);
        press(buttons.askImage);
        OptionDialog ask = dialog(device, ((MenuScreen) game.getScreen()).stage);
        String text = game.assets.getBundle().format("askText");
        assertNotNull(find(ask, a -> a instanceof Label && ((Label) a).getText().toString().equals(text)));
    }

    /**
     * Each tap on the loud image toggles the mute setting and swaps the icon between psstDrawable
     * and loudDrawable. It also sets the menu loop's left volume to 0 or back to 0.3.
     */
    @Test
    public void muteSwitchesTheIconTheSettingAndTheMenuMusic() throws Exception {
        start(0, 0, 0);
        MenuLoopPlayer menuMusic = field(device.launcher, "menuMusic");
        press(buttons.loudImage);
        assertTrue(game.settings.isMute());
        assertSame(buttons.psstDrawable, buttons.loudImage.getDrawable());
        assertEquals(0f, shadowOf(menuMusic.loopPlayer).getLeftVolume(), 0);
        press(buttons.loudImage);
        assertFalse(game.settings.isMute());
        assertSame(buttons.loudDrawable, buttons.loudImage.getDrawable());
        assertEquals(0.3f, shadowOf(menuMusic.loopPlayer).getLeftVolume(), 0);
    }

    /**
     * With no world unlocked, multiplayer only shows the multiplayerToast and stays on the menu.
     * Once one world is unlocked, the same button opens MultiplayerScreen.
     */
    @Test
    public void multiplayerWaitsForWorldOne() throws Exception {
        start(0, 0, 0);
        press(buttons.multiplayerButton);
        assertEquals(game.assets.getBundle().format("multiplayerToast"), ShadowToast.getTextOfLatestToast());
        assertTrue(game.getScreen() instanceof MenuScreen);
        game.settings.setUnlockedWorlds(1);
        press(buttons.multiplayerButton);
        assertTrue(game.getScreen() instanceof MultiplayerScreen);
    }

    /**
     * Back from help or from shop is given one second to return to a MenuScreen. After the shop
     * round trip the menu must be playing its music again and must no longer catch the back key.
     */
    @Test
    public void helpAndShopOpenAndBackReturnsToTheMenu() throws Exception {
        start(1, 1, 0);
        press(buttons.helpImage);
        assertTrue(game.getScreen() instanceof HelpScreen);
        device.back();
        device.wait(1f);
        assertTrue(game.getScreen() instanceof MenuScreen);

        // Read again because returning from help produced a menu whose buttons are a different
        // object.
        buttons = field(game.getScreen(), "menuButtons");
        press(buttons.shopImage);
        assertTrue(game.getScreen() instanceof ShopScreen);
        device.back();
        device.wait(1f);
        assertTrue(game.getScreen() instanceof MenuScreen);
        MenuLoopPlayer menuMusic = field(device.launcher, "menuMusic");
        assertTrue("the menu plays its music again", menuMusic.playing);
        assertFalse("the menu leaves the back key to Android", Gdx.input.isCatchKey(Input.Keys.BACK));
    }
}

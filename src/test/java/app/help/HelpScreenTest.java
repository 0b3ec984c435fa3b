package app.help;

import static game.multiplayer.Ui.dialog;
import static game.multiplayer.Ui.field;
import static game.multiplayer.Ui.find;
import static game.multiplayer.Ui.prefs;
import static game.multiplayer.Ui.press;
import static game.multiplayer.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.I18NBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.game.LumeGame;
import device.Device;
import device.StandInGL;
import game.multiplayer.OptionDialog;
import settings.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {
    private Device device;
    private LumeGame game;
    private HelpScreen help;

    /** Opens help from the menu the way the menu's help button does. */
    private void open() {
        // Each test builds its own device and game after committing its preferences.
        device = new Device();
        game = device.launcher.gameCore;
        help = new HelpScreen(game);
        game.setScreen(help);
        // One frame lets the screen show and lay out before any tap.
        device.frame();
    }

    private boolean shows(String text) {
        // Only visible labels count, so text on a hidden panel does not match.
        return find(help.stage.getRoot(), a -> a.isVisible() && a instanceof Label
                && ((Label) a).getText().toString().equals(text)) != null;
    }

    @Test
    public void tabsSwitchPanels() throws Exception {
        // Commits the preferences with no changes before the game reads them.
        prefs().commit();
        open();
        // One actor from each panel stands in for that panel's visibility.
        Actor signs = field(field(help, "helpPanel"), "textLabel");
        Actor options = field(field(help, "settingsPanel"), "rootTable");
        Actor store = field(field(help, "infoPanel"), "ballFallImage");
        // The help tab is the one shown first.
        assertTrue(signs.isVisible());
        assertFalse(options.isVisible() || store.isVisible());

        tap(device, field(help, "settingsButton"));
        assertEquals(HelpScreen.Tab.SETTINGS, help.currentTab);
        assertTrue(options.isVisible());
        assertFalse(signs.isVisible() || store.isVisible());

        tap(device, field(help, "infoButton"));
        assertTrue(store.isVisible());
        assertFalse(signs.isVisible() || options.isVisible());

        tap(device, field(help, "helpButton"));
        assertTrue(signs.isVisible());
        assertFalse(options.isVisible() || store.isVisible());
    }

    @Test
    public void aResizedWindowStillTakesTheTabTaps() throws Exception {
        prefs().commit();
        open();
        // A 640 x 360 surface; the tap at (320, 20) is expected to land on the settings tab.
        device.graphics.onSurfaceChanged(StandInGL.GL10, 640, 360);
        device.frame();
        device.tap(320, 20);
        assertEquals(HelpScreen.Tab.SETTINGS, help.currentTab);
    }

    @Test
    public void aTappedSignIsExplained() throws Exception {
        prefs().commit();
        open();
        // Tapping the helmet must show the helpHelmet text in a visible label.
        tap(device, field(field(help, "helpPanel"), "helmetImage"));
        assertTrue(shows(help.bundle.format("helpHelmet")));
    }

    @Test
    public void settingsCheckBoxesReadAndWriteTheirSettings() throws Exception {
        // Only WORLD_REPLAY is set; tap-train is expected to be checked by default and the other
        // two unchecked.
        prefs().putBoolean("WORLD_REPLAY", true).commit();
        open();
        tap(device, field(help, "settingsButton"));
        SettingsPanel panel = field(help, "settingsPanel");
        CheckBox world = field(panel, "replayWorldCheckBox");
        CheckBox train = field(panel, "replayTrainCheckBox");
        CheckBox slow = field(panel, "slowMotionCheckBox");
        assertTrue(world.isChecked() && panel.tapTrainCheckBox.isChecked());
        assertFalse(train.isChecked() || slow.isChecked());

        GameSettings settings = game.settings;
        tap(device, world);
        assertFalse(settings.isWorldReplay());
        tap(device, slow);
        assertTrue(settings.isSlowMo());
        tap(device, train);
        assertTrue(settings.isReplay());
        // Turning tap-train off also clears replay-train and unticks its box; turning tap-train
        // back on does not restore replay.
        tap(device, panel.tapTrainCheckBox);
        assertFalse(settings.isTrainTapping());
        assertFalse("tap-train off also stops replay-train", settings.isReplay());
        assertFalse("and unticks its box", train.isChecked());
        tap(device, panel.tapTrainCheckBox);
        assertTrue(settings.isTrainTapping());
        assertFalse(settings.isReplay());
    }

    @Test
    public void coinAndPlayerFiguresShowTheSettings() throws Exception {
        // TOTAL_COINS 45 equals 30 + 20 - 5, so the figures agree whichever way the panel gets the
        // total.
        prefs().putInt("SELECTED_WORLD", 3).putInt("COINS_FROM_WORLDS", 30).putInt("COINS_FROM_VIDEO", 20)
                .putInt("SPENT_COINS", 5).putInt("TOTAL_COINS", 45).putBoolean("MUTE", true)
                .putString("CURRENT_PLAYER", "grume").commit();
        open();
        tap(device, field(help, "settingsButton"));
        I18NBundle b = help.bundle;
        // Each figure is the label text followed directly by the value, with no separator added.
        assertTrue(shows(b.format("settingsCurrentWorld") + 3));
        assertTrue(shows(b.format("settingsTotalCoins") + 45));
        assertTrue(shows(b.format("settingsGameCoins") + 30));
        assertTrue(shows(b.format("settingsVideoCoins") + 20));
        assertTrue(shows(b.format("settingsSpentCoins") + 5));
        // MUTE true must show the bundle's yes text.
        assertTrue(shows(b.format("settingsMute") + b.format("yes")));
        assertTrue(shows(b.format("settingsPlayer") + "grume"));
    }

    @Test
    public void clearDataAsksThenClearsSettingsAndCache() throws Exception {
        prefs().putInt("COINS_FROM_WORLDS", 30).putInt("TOTAL_COINS", 30).commit();
        open();
        // A file in the cache directory shows whether clearing also empties the cache.
        File cached = new File(device.launcher.getCacheDir(), "cached.tmp");
        assertTrue(cached.createNewFile());
        tap(device, field(help, "settingsButton"));
        TextButton clear = field(field(help, "settingsPanel"), "clearDataButton");

        tap(device, clear);
        // NO must change nothing: the coins stay at 30 and the file stays.
        press(device, dialog(device, help.stage), "NO");
        assertEquals(30, game.settings.getTotalCoins());
        assertTrue(cached.exists());
        // Lets half a second of frames pass before the dialog is opened again.
        device.wait(0.5f);

        tap(device, clear);
        OptionDialog ask = dialog(device, help.stage);
        assertEquals(help.bundle.format("settingsClearData"), ask.getTitleLabel().getText().toString());
        press(device, ask, "OK");
        // OK resets the coins to 0, clears the language choice and deletes the cache file, and the
        // panel must show 0 straight away.
        assertEquals(0, game.settings.getTotalCoins());
        assertFalse(game.settings.isLanguageChosen());
        assertFalse(cached.exists());
        assertTrue(shows(help.bundle.format("settingsTotalCoins") + 0));
    }

    @Test
    public void choosingEnglishSwitchesTheHelpTextsAndIsRecorded() throws Exception {
        // German is set but not marked as chosen, so the help texts start in German.
        prefs().putString("LANGUAGE", "DEUTSCH").putBoolean("LANGUAGE_CHOSEN", false).commit();
        open();
        assertTrue(shows("Das ist Kimmelnitz. Tippe ein Schild an für mehr."));
        tap(device, field(help, "settingsButton"));
        SettingsPanel panel = field(help, "settingsPanel");
        tap(device, panel.languageButton);
        OptionDialog choose = dialog(device, help.stage);
        // Child 1 of the dialog's button table is taken to be the english button.
        tap(device, choose.getButtonTable().getChildren().get(1));

        assertEquals("ENGLISH", game.settings.getLanguage());
        assertTrue(game.settings.isLanguageChosen());
        // The panels' texts must change at once, without reopening help.
        assertEquals("Clear data", ((TextButton) field(panel, "clearDataButton")).getText().toString());
        assertEquals(" Slow motion", ((CheckBox) field(panel, "slowMotionCheckBox")).getText().toString());
        assertEquals("This is Kimmelnitz. Tap a sign to learn more.", ((Label) field(field(help, "helpPanel"), "textLabel")).getText().toString());
        assertEquals("Our other games:", ((Label) field(field(help, "infoPanel"), "installLabel")).getText().toString());
    }

    @Test
    public void infoImagesOpenTheStorePages() throws Exception {
        prefs().commit();
        open();
        tap(device, field(help, "infoButton"));
        InfoPanel info = field(help, "infoPanel");
        tap(device, field(info, "ballFallImage"));
        tap(device, field(info, "militaryImage"));
        // Each image starts one activity, and startedActivities keeps the order of the taps.
        assertEquals(2, device.startedActivities.size());
        assertEquals("market://details?id=com.example.fallingball", device.startedActivities.get(0).getDataString());
        assertEquals("market://details?id=com.example.wargame", device.startedActivities.get(1).getDataString());
    }
}

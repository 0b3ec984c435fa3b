/*
 * Robolectric tests of the Android launcher behind the game. Each test builds a Device, calls the
 * game's platform hooks (messages, banner, interstitial and rewarded ads, music, store links,
 * pause and resume) and then runs device.frame so the launcher's posted work runs. The results are
 * read from the launcher's fields, often private ones through reflection, and from Robolectric
 * shadows of toasts, media players and started activities.
 */
package org.melrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import app.game.LoopPlayer;
import app.game.LumeGame;
import app.game.MenuLoopPlayer;
import device.Device;
import game.multiplayer.MenuScreen;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /**
     * Unlike Ui.field, only the owner's own class is searched, not its superclasses.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * The left channel volume stands for the player's volume.
     */
    private static float volume(MediaPlayer player) {
        return shadowOf(player).getLeftVolume();
    }

    @Test
    public void startOpensTheMenuWithMenuMusic() throws Exception {
        Device device = new Device();
        LumeGame game = device.launcher.gameCore;
        assertTrue(game.getScreen() instanceof MenuScreen);
        MenuLoopPlayer menu = (MenuLoopPlayer) field(device.launcher, "menuMusic");
        assertTrue(menu.playing);
        // The menu music starts at volume 0.3.
        assertEquals(0.3f, volume(menu.loopPlayer), 0);
        assertEquals(View.VISIBLE, device.launcher.bannerAd.getVisibility());
        assertNotNull(device.launcher.rewardedAd);
        assertNotNull(field(device.launcher, "interstitialAd"));
    }

    @Test
    public void mutedStartPlaysTheMenuMusicSilently() throws Exception {
        // The mute flag is committed before the Device is built, so the launcher reads it at
        // start.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).edit().putBoolean("MUTE", true).commit();
        Device device = new Device();
        MenuLoopPlayer menu = (MenuLoopPlayer) field(device.launcher, "menuMusic");
        assertEquals(0f, volume(menu.loopPlayer), 0);
        assertEquals(0f, device.launcher.volume, 0);
    }

    @Test
    public void messagesBecomeToasts() {
        Device device = new Device();
        device.launcher.gameCore.sendMessage("hello");
        device.frame();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerHidesAndShows() {
        Device device = new Device();
        device.launcher.gameCore.hideBanner();
        device.frame();
        assertEquals(View.GONE, device.launcher.bannerAd.getVisibility());
        device.launcher.gameCore.displayBanner();
        device.frame();
        assertEquals(View.VISIBLE, device.launcher.bannerAd.getVisibility());
    }

    @Test
    public void interstitialIsLoadedThenShownOnce() throws Exception {
        Device device = new Device();
        device.launcher.gameCore.showInterstitialAd();
        device.frame();
        // Showing the interstitial clears the field, so a second show needs a new load.
        assertNull("a shown ad is used up", field(device.launcher, "interstitialAd"));
        device.launcher.gameCore.loadInterstitialAd();
        device.frame();
        assertNotNull(field(device.launcher, "interstitialAd"));
    }

    @Test
    public void rewardedVideoPaysTenCoinsAndSaysSo() {
        Device device = new Device();
        LumeGame game = device.launcher.gameCore;
        game.settings.setCoinsFromWorlds(30);
        game.settings.setSpentCoins(5);
        game.showRewardedAd();
        device.frame();
        assertEquals(10, game.settings.getCoinsFromVideo());
        // The total is 30 from worlds + 10 from the video − 5 spent = 35.
        assertEquals(35, game.settings.getTotalCoins());
        assertEquals(game.assets.getBundle().format("collectedCoins"), ShadowToast.getTextOfLatestToast());
        // The rewarded ad is used up once it has been shown.
        assertNull(device.launcher.rewardedAd);

        game.showRewardedAd();
        device.frame();
        // Without a loaded ad, showing pays nothing, so the video coins stay at 10.
        assertEquals("no ad, no reward", 10, game.settings.getCoinsFromVideo());
        game.loadRewardedAd();
        device.frame();
        assertNotNull(device.launcher.rewardedAd);
    }

    @Test
    public void gameMusicLoadsPlaysChangesVolumeAndIsReleased() throws Exception {
        Device device = new Device();
        LumeGame game = device.launcher.gameCore;
        game.loadGameMusic();
        game.playGameMusic();
        LoopPlayer music = (LoopPlayer) field(device.launcher, "gameMusic");
        assertTrue(music.currentPlayer.isPlaying());
        assertEquals(0.3f, volume(music.currentPlayer), 0);
        game.setMusicVolume("game", 0.15f);
        assertEquals(0.15f, volume(music.currentPlayer), 0);
        // The volume change reaches both the current player and the next player.
        assertEquals(0.15f, volume(music.nextPlayer), 0);
        game.pauseGameMusic();
        // Pausing the game music releases the player, leaving it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music.currentPlayer).getState());
        assertFalse(music.playing);

        game.pauseMenuMusic();
        MenuLoopPlayer menu = (MenuLoopPlayer) field(device.launcher, "menuMusic");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(menu.loopPlayer).getState());
        assertFalse(menu.playing);
    }

    @Test
    public void appPauseStopsTheMenuMusicAndResumeBringsItBack() throws Exception {
        Device device = new Device();
        // device.pause stops the menu music. After resume, the field is read again because it may
        // hold a new player.
        device.pause();
        MenuLoopPlayer menu = (MenuLoopPlayer) field(device.launcher, "menuMusic");
        assertFalse(menu.playing);
        device.controller.resume();
        device.frame();
        MenuLoopPlayer again = (MenuLoopPlayer) field(device.launcher, "menuMusic");
        assertTrue(again.playing);
    }

    @Test
    public void storeLinksOpenTheMarketOrElseTheWebPage() {
        Device device = new Device();
        device.launcher.gameCore.trackEvent("ball_fall");
        device.frame();
        Intent market = device.startedActivities.get(0);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The first store link goes to the market URI.
        assertEquals("market://details?id=com.example.fallingball", market.getDataString());

        // From here on, starting an intent that no activity resolves fails. The launcher then has
        // to use the web page, and a browser is registered only for that web intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.wargame"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        device.launcher.gameCore.trackEvent("military");
        device.frame();
        // The second started activity is the web page fallback.
        assertEquals(web.getData(), device.startedActivities.get(1).getData());
    }

    @Test
    public void cacheIsClearedOnPause() throws Exception {
        Device device = new Device();
        // The file sits in a subfolder, so it is only removed if the clearing goes into folders.
        File cached = new File(device.launcher.getCacheDir(), "dir/file.tmp");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        device.controller.pause();
        assertFalse(cached.exists());
        // Deleting a path that does not exist returns false.
        assertFalse(AndroidLauncher.deleteRecursive(new File(device.launcher.getCacheDir(), "missing")));
    }
}

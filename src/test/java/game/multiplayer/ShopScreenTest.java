/*
 * Robolectric tests of the shop. Each test opens it through open with a given coin balance, then
 * taps items, the selection frame and dialog buttons. Private shop fields are read through
 * Ui.field. The assertions check the stored settings and the labels, and for the photo and video
 * items they also check the started camera activity and the rewarded ad. By index, item 1 is Grume
 * at 50 coins, 2 is Lamporghina, 3 is the personal photo at 150 and 4 is the video. Every call to
 * open reassigns the fields, so a test uses them only after calling it.
 */
package game.multiplayer;

import static game.multiplayer.Ui.dialog;
import static game.multiplayer.Ui.field;
import static game.multiplayer.Ui.find;
import static game.multiplayer.Ui.prefs;
import static game.multiplayer.Ui.press;
import static game.multiplayer.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.I18NBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import app.game.BitmapSaver;
import app.game.LumeGame;
import device.Device;
import org.melrator.CameraActivity;
import settings.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class ShopScreenTest {
    private Device device;
    private LumeGame game;
    private GameSettings settings;
    private ShopScreen shop;
    private I18NBundle strings;

    /** Stores the coins, then opens the shop the way the menu's shop button does. */
    private void open(int earned, int spent) {
        // Total is stored as earned minus spent so the three values agree; for example, 60 earned
        // and 50 spent give 10. They are committed before the Device starts.
        prefs().putInt("COINS_FROM_WORLDS", earned).putInt("SPENT_COINS", spent).putInt("TOTAL_COINS", earned - spent).commit();
        device = new Device();
        game = device.launcher.gameCore;
        settings = game.settings;
        strings = game.assets.getBundle();
        shop = new ShopScreen(game);
        game.setScreen(shop);
        // One frame lays out the shop before its actors are tapped.
        device.frame();
    }

    /** Taps the item, then the frame that now lies over it, and gives the dialog that opens. */
    private OptionDialog choose(int item) throws Exception {
        tap(device, ((Image[]) field(shop, "itemImages"))[item]);
        // Choosing the item moves the selection frame over it, so this second tap lands on the
        // frame and opens the dialog.
        tap(device, field(shop, "selectionFrame"));
        return dialog(device, shop.stage);
    }

    private String message(OptionDialog dialog) {
        // The first Label in the content table is taken as the message.
        return ((Label) find(dialog.getContentTable(), a -> a instanceof Label)).getText().toString();
    }

    @Test
    public void selectingAnItemShowsItsPriceOrState() throws Exception {
        prefs().putBoolean("BOUGHT2", true).commit();
        open(60, 0);
        Label info = field(shop, "infoLabel");
        Image[] items = field(shop, "itemImages");
        // Tapping the frame before any item is chosen opens nothing and keeps the info label
        // hidden.
        tap(device, field(shop, "selectionFrame"));
        device.wait(0.1f);
        assertNull("nothing is chosen yet", find(shop.stage.getRoot(), a -> a instanceof OptionDialog));
        assertFalse(info.isVisible());

        tap(device, items[1]);
        assertTrue(info.isVisible());
        assertEquals(strings.format("selected") + "Grume\n" + strings.format("price") + 50, info.getText().toString());
        assertNotEquals(Color.RED, info.getColor());
        tap(device, items[2]);
        // BOUGHT2 stored before launch makes item 2 show as already bought instead of showing a
        // price.
        assertEquals(strings.format("selected") + "Lamporghina\n" + strings.format("alreadyBought"), info.getText().toString());
        tap(device, items[3]);
        // 60 coins are below item 3's price, so the info turns red.
        assertEquals("too dear", Color.RED, info.getColor());
    }

    @Test
    public void buyingAPlayerMarksItBoughtSelectsItAndSpendsItsPrice() throws Exception {
        open(80, 0);
        OptionDialog buy = choose(1);
        assertEquals(strings.format("buyDialog", "Grume"), message(buy));
        press(device, buy, "OK");
        assertTrue(settings.isBought(1));
        assertEquals("grume", settings.getCurrentPlayer());
        assertEquals(50, settings.getSpentCoins());
        // 80 - 50 leaves 30; the labels are checked only after the 1.3-second wait.
        assertEquals(30, settings.getTotalCoins());
        device.wait(1.3f);
        assertEquals(strings.format("settingsTotalCoins") + "\n30", ((Label) field(shop, "coinsLabel")).getText().toString());
        assertEquals(strings.format("currentPlayer") + "\ngrume", ((Label) field(shop, "playerLabel")).getText().toString());
    }

    @Test
    public void aSecondDialogHasTheFirstOnesFrame() throws Exception {
        open(80, 0);
        OptionDialog first = choose(1);
        float corner = ((NinePatchDrawable) first.getBackground()).getPatch().getLeftWidth();
        press(device, first, "NO");
        device.wait(0.5f);
        OptionDialog second = choose(2);
        assertNotSame(first, second);
        // The nine-patch's left width stands for the frame. The second dialog is a new object but
        // must match it exactly, hence the delta of 0.
        assertEquals(corner, ((NinePatchDrawable) second.getBackground()).getPatch().getLeftWidth(), 0);
    }

    @Test
    public void backFreesTheShopsOwnFontsAndTheShopOpensAgain() throws Exception {
        open(60, 0);
        BitmapFont font = field(shop, "labelFont");
        device.back();
        device.wait(0.8f);
        // A disposed libGDX texture has handle 0, so the font's texture was freed; the reopened
        // shop must still build and show item texts.
        assertEquals("freed", 0, font.getRegion().getTexture().getTextureObjectHandle());
        shop = new ShopScreen(game);
        game.setScreen(shop);
        device.frame();
        tap(device, ((Image[]) field(shop, "itemImages"))[1]);
        assertEquals(strings.format("selected") + "Grume\n" + strings.format("price") + 50, ((Label) field(shop, "infoLabel")).getText().toString());
    }

    @Test
    public void tooFewCoinsGiveTheMessageAndChangeNothing() throws Exception {
        open(20, 0);
        OptionDialog refused = choose(2);
        // 20 coins do not pay for item 2, so OK only closes the refusal, and the coins, the player
        // and the bought flag stay as they were.
        assertEquals(strings.format("notEnoughCoinsText"), message(refused));
        press(device, refused, "OK");
        assertFalse(settings.isBought(2));
        assertEquals("lume", settings.getCurrentPlayer());
        assertEquals(0, settings.getSpentCoins());
        assertEquals(20, settings.getTotalCoins());
    }

    @Test
    public void selectingABoughtPlayerOnlySelectsIt() throws Exception {
        prefs().putBoolean("BOUGHT1", true).commit();
        // Item 1 is already bought and its 50 coins already spent, so selecting it leaves spent at
        // 50 and total at 10.
        open(60, 50);
        OptionDialog select = choose(1);
        assertEquals(strings.format("selectPlayerDialog", "Grume"), message(select));
        press(device, select, "OK");
        assertEquals("grume", settings.getCurrentPlayer());
        assertEquals(50, settings.getSpentCoins());
        assertEquals(10, settings.getTotalCoins());
    }

    @Test
    public void thePersonalItemStartsTheCameraAndShowsTheSavedPhoto() throws Exception {
        open(200, 0);
        OptionDialog buy = choose(3);
        assertEquals(strings.format("buyPersonalDialog", 150), message(buy));
        // A NEW button is offered only once a photo exists.
        assertNull("no retake before the first photo", find(buy, a -> a instanceof TextButton
                && ((TextButton) a).getText().toString().equals("NEW")));
        press(device, buy, "OK");
        Intent camera = device.startedActivities.get(0);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(settings.isBought(3));
        assertEquals("personal", settings.getCurrentPlayer());
        // 200 - 150 leaves 50; buying also selects the personal player and starts CameraActivity.
        assertEquals(50, settings.getTotalCoins());

        Image photo = ((Image[]) field(shop, "itemImages"))[3];
        Drawable placeholder = photo.getDrawable();
        Pixmap pixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        new PixmapIO.PNG().write(png, pixmap);
        // An 8x8 PNG is handed to BitmapSaver.create. Then the camera intent gets a RESULT_OK
        // result through Robolectric's shadow of the launcher activity.
        BitmapSaver.create(png.toByteArray());
        shadowOf(device.launcher).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The new image shows up only after some frames and real time, so the loop runs frames
        // with 5 ms sleeps, up to 200 times, until the drawable changes.
        for (int i = 0; i < 200 && photo.getDrawable() == placeholder; i++) {
            device.frame();
            Thread.sleep(5);
        }
        assertNotSame(placeholder, photo.getDrawable());
        assertFalse(shop.awaitingPersonalImage);
    }

    @Test
    public void aBoughtPersonalItemOffersANewPhotoWithoutPayingAgain() throws Exception {
        prefs().putBoolean("BOUGHT3", true).commit();
        // 160 earned and 150 spent leave 10. NEW must keep that total and keep lume selected; it
        // only starts the camera and waits for a photo.
        open(160, 150);
        OptionDialog select = choose(3);
        assertEquals(strings.format("selectPersonalDialog"), message(select));
        press(device, select, "NEW");
        assertEquals(CameraActivity.class.getName(), device.startedActivities.get(0).getComponent().getClassName());
        assertTrue(shop.awaitingPersonalImage);
        assertEquals("lume", settings.getCurrentPlayer());
        assertEquals(10, settings.getTotalCoins());
    }

    @Test
    public void theVideoItemLoadsAndShowsTheRewardedAdForTenCoins() throws Exception {
        open(5, 0);
        // Clearing the ad lets the assertion below show that choosing the item loads a new one.
        device.launcher.rewardedAd = null;
        OptionDialog video = choose(4);
        device.frame();
        assertNotNull("tapping the item loads the ad", device.launcher.rewardedAd);
        assertEquals(strings.format("watchVideoDialog"), message(video));
        press(device, video, "OK");
        assertTrue(game.videoRequested);
        // The video pays 10 coins on top of the 5 earned, so the total is 15, and a toast reports
        // it.
        assertEquals(10, settings.getCoinsFromVideo());
        assertEquals(15, settings.getTotalCoins());
        assertEquals(strings.format("collectedCoins"), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Hosts the libGDX game in an Android activity and acts as its platform bridge. The activity
 * implements the game's message, audio, tracking and ads interfaces, and it is passed to the game
 * core for all four constructor arguments. Ad calls from the game become Handler messages, so
 * banner visibility and the loading and showing of interstitial and rewarded ads all run on the
 * handlers' thread. A "personal" event opens CameraActivity; on an OK result, a HandlerThread
 * polls BitmapSaver every 500 ms until the image is written as personal.png. The cache directory
 * is wiped on every pause and on destroy.
 */
package org.melrator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import game.core.AdsController;
import game.core.AudioPlayer;
import game.core.Logger;
import game.core.MessageListener;
import game.core.TrackingListener;

import app.game.BitmapSaver;
import app.game.LoopPlayer;
import app.game.LumeGame;
import app.game.MediaPlayerUtil;
import app.game.MenuLoopPlayer;

import java.io.File;

public class AndroidLauncher extends AndroidApplication implements MessageListener, AudioPlayer, TrackingListener, AdsController {
    /**
     * Message codes for the three handlers below. They are final ints with constant initializers,
     * so they are compile-time constants, which switch case labels require. Each code means
     * something only to the handler it is sent to.
     */
    private final int hideBannerCode = 0;
    private final int showBannerCode = 1;
    private final int showInterstitialCode = 2;
    private final int loadInterstitialCode = 3;
    private final int showRewardedCode = 4;
    private final int loadRewardedCode = 5;

    /**
     * Holds the last volume passed to setVolume, whatever type string came with it.
     */
    public float volume;
    public LumeGame gameCore;
    public View gameView;
    /**
     * Built once in onCreate and reused for the banner and for every interstitial and rewarded
     * load. It must therefore exist before loadInterstitialAd or loadRewardedAd runs.
     */
    public AdRequest adRequest;

    /**
     * Counts how many times the personal camera flow was started; it is only incremented and
     * printed.
     */
    private int personalCount;
    /**
     * Set to false when a personal event opens the camera, and back to true only when
     * saveScreenshot finishes writing personal.png. The saveTexture loop keeps retrying while it
     * is false.
     */
    private boolean personalReady;
    public AdView bannerAd;
    public RewardedAd rewardedAd;
    private InterstitialAd interstitialAd;
    private LoopPlayer gameMusic;
    private MenuLoopPlayer menuMusic;
    /**
     * Runnable that saveTexture posts to its HandlerThread.
     */
    private Thread saveThread;

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to that thread's Looper. setBannerVisible posts here so the AdView is changed on that
     * thread rather than on whichever thread the game calls from.
     */
    protected Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case hideBannerCode:
                    // GONE also removes the banner from layout instead of only hiding it.
                    bannerAd.setVisibility(View.GONE);
                    break;
                case showBannerCode:
                    bannerAd.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Shows the interstitial only if one has finished loading. The ad's dismiss or failed-show
     * callback nulls the field, so loadInterstitial must run again before the next show can
     * succeed.
     */
    protected Handler interstitialHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case showInterstitialCode:
                    if (interstitialAd != null) {
                        interstitialAd.show(AndroidLauncher.this);
                    } else {
                        Logger.log("The interstitial ad wasn't ready yet.");
                    }
                    break;
                case loadInterstitialCode:
                    loadInterstitialAd();
                    break;
            }
        }
    };


    /**
     * Follows the interstitial pattern: showing needs a loaded ad, and after dismissal the field
     * stays null until loadRewarded runs again.
     */
    protected Handler rewardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case showRewardedCode:
                    if (rewardedAd != null) {
                        rewardedAd.show(AndroidLauncher.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                // Each earned reward passes the formatted collectedCoins bundle
                                // string to gameCore.sendMessage. It also adds 10 to the
                                // coins-from-video setting, so 30 becomes 40.
                                Logger.log("The user earned the reward");
                                gameCore.sendMessage(gameCore.assets.getBundle().format("collectedCoins"));
                                gameCore.settings.setCoinsFromVideo(gameCore.settings.getCoinsFromVideo() + 10);
                            }
                        });
                    } else {
                        Logger.log("The rewarded ad wasn't ready yet.");
                    }
                    break;
                case loadRewardedCode:
                    loadRewardedAd();
                    break;
            }
        }
    };

    /**
     * Best effort: any exception raised while deleting the cache tree is printed and swallowed, so
     * callers never see a failure.
     */
    public static void clearCache(Context context) {
        try {
            deleteRecursive(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Deletes depth-first, in the order list returns the children, because a directory's own
     * delete only succeeds once it is empty. The first child that fails to delete stops the walk
     * with false and leaves the rest in place. Null, or a path that is neither a file nor a
     * directory, returns false. Example: for a dir holding a.txt and sub/b.txt, the deletes go
     * a.txt, b.txt, sub, then dir.
     */
    public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    public void deleteCache() {
        clearCache(getApplicationContext());
    }

    /**
     * Only "game" and "menu" are recognised, and other types are ignored. load must have created
     * the matching player first.
     */
    @Override
    public void playSound(String type) {
        if (type.equals("game")) {
            gameMusic.play();
        } else if (type.equals("menu")) {
            menuMusic.play();
        }
    }

    @Override
    public void loadRewarded() {
        rewardHandler.sendEmptyMessage(loadRewardedCode);
    }

    /**
     * The two store events first try the store app's market URI and fall back to the web page when
     * no activity can handle it. "personal" starts the camera flow, and unknown messages do
     * nothing.
     */
    @Override
    public void onEvent(String msg) {
        System.out.println("start second activity");
        Intent i;
        if (msg.equals("ball_fall")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=com.example.fallingball")));
            } catch (ActivityNotFoundException anfe) {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.example.fallingball"));
                startActivity(i);
            }
        } else if (msg.equals("military")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=com.example.wargame")));
            } catch (ActivityNotFoundException anfe) {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.example.wargame"));
                startActivity(i);
            }
        } else if (msg.equals("personal")) {
            System.out.println("start second activity");
            Intent intent = new Intent(getApplicationContext(),
                    CameraActivity.class);
            // Both flags are reset here and set back to true only by saveScreenshot after a new
            // personal.png has been written.
            gameCore.settings.pending = false;
            personalReady = false;
            personalCount++;
            System.out.println("count: " + personalCount);
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onMessage(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                // runOnUiThread lets callers on any thread raise the toast.
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void setVolume(String type, float volume) {
        // The field is updated even when the type matches neither player.
        this.volume = volume;
        if (type.equals("game")) {
            gameMusic.setVolume(volume);
        } else if (type.equals("menu")) {
            menuMusic.setVolume(volume);
        }
    }

    @Override
    public void pauseSound(String type) {
        if (type.equals("game")) {
            // Each player of the type goes through MediaPlayerUtil.stopAndRelease, and the started
            // and playing flags are cleared. The menu music has a third player for its loop.
            MediaPlayerUtil.stopAndRelease(gameMusic.currentPlayer);
            gameMusic.started = false;
            MediaPlayerUtil.stopAndRelease(gameMusic.nextPlayer);
            gameMusic.playing = false;
        } else if (type.equals("menu")) {
            MediaPlayerUtil.stopAndRelease(menuMusic.currentPlayer);
            MediaPlayerUtil.stopAndRelease(menuMusic.loopPlayer);
            menuMusic.started = false;
            MediaPlayerUtil.stopAndRelease(menuMusic.nextPlayer);
            menuMusic.playing = false;
        }
    }

    @Override
    public void setBannerVisible(boolean visible) {
        if (visible) {
            bannerHandler.sendEmptyMessage(showBannerCode);
        } else {
            bannerHandler.sendEmptyMessage(hideBannerCode);
        }
    }

    @Override
    public void loadInterstitial() {
        interstitialHandler.sendEmptyMessage(loadInterstitialCode);
    }

    @Override
    public void showRewarded() {
        rewardHandler.sendEmptyMessage(showRewardedCode);
    }

    @Override
    public void load(String type) {
        if (type.equals("game")) {
            // Must run before playSound, setVolume or pauseSound for the same type, because those
            // use the field directly.
            gameMusic = new LoopPlayer(this, R.raw.back);
        } else if (type.equals("menu")) {
            menuMusic = new MenuLoopPlayer(this, R.raw.menu_start, R.raw.menu_loop);
        }

    }

    public void loadInterstitialAd() {
        // The load is asynchronous: the ad is stored only when onAdLoaded fires. A failed load
        // leaves the field null, so showInterstitial just logs.
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {

                        AndroidLauncher.this.interstitialAd = ad;
                        Logger.log("onAdLoaded");
                        // The load completes later, so the new ad gets its callback here.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Clearing the field after dismissal or a failed show makes the
                                // next show request log instead of reusing the same ad object.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }

                            @Override
                            public void onAdImpression() {
                            }

                            @Override
                            public void onAdClicked() {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Logger.log("AdMobError: " + loadAdError.toString());
                        interstitialAd = null;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("on Activity result");
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1, from the personal event, is handled. RESULT_OK starts the polling
        // save, while a cancel only logs.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                saveTexture();
            }
            if (resultCode == RESULT_CANCELED) {
                System.out.println("no data/result canceled");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The activity fills all four game-core constructor arguments, matching the four
        // interfaces it implements.
        gameCore = new LumeGame(this, this, this, this);

        RelativeLayout layout = new RelativeLayout(this);
        // requestWindowFeature throws once content has been set, so the failure is logged instead
        // of aborting onCreate.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            log("AndroidApplication", "Content already displayed, cannot request FEATURE_NO_TITLE", e);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // initializeForView returns the game's view instead of setting it as content, so the view
        // can share a RelativeLayout with the banner.
        gameView = initializeForView(gameCore, config);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        bannerAd = new AdView(this);
        // AdSize takes width and height in dp, here 400 by 45.
        bannerAd.setAdSize(new AdSize(400, 45));
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // The request is built before the two full-screen loads below, since both read it.
        adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        loadInterstitialAd();
        loadRewardedAd();
        layout.addView(gameView);
        // The banner is added after the game view, so it draws over it at the bottom-left.
        // setMargins takes pixels, so the 40 left inset is not density-scaled.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        params.setMargins(40, 0, 0, 0);
        layout.addView(bannerAd, params);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        System.out.println("in ondestroy, before deleteC");
        deleteCache();
        System.out.println("in ondestroy, before deleteC2");
        getApplicationContext().getCacheDir().delete();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        System.out.println("in onPause, before deleteC");
        // The cache is cleared on every pause as well as on destroy, so cache files are removed
        // whenever the activity leaves the foreground.
        deleteCache();
        System.out.println("in onPause, before deleteC2");
        getApplicationContext().getCacheDir().delete();

        super.onPause();

    }

    public void loadRewardedAd() {
        // Stores the rewarded ad asynchronously in onAdLoaded. The field is dropped again on
        // dismissal, a failed show or a failed load.
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        Logger.log("Ad was loaded");
                        // The load completes later, so the new ad gets its callback here.
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Logger.log("Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Logger.log("Ad dismissed fullscreen content.");
                                rewardedAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Logger.log("Ad failed to show fullscreen content.");
                                rewardedAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Logger.log("Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Logger.log("Ad showed fullscreen content.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Logger.log("AdMobError: " + loadAdError.toString());
                        rewardedAd = null;
                    }
                });
    }

    /**
     * Decodes the encoded image bytes into a Pixmap and replaces personal.png in local storage
     * with a PNG copy. It then sets settings.pending and personalReady and clears BitmapSaver. An
     * exception is logged and leaves personalReady unchanged, so the saveTexture loop tries again.
     */
    public void saveScreenshot(byte[] imageData) {
        System.out.println("generate and save" + System.currentTimeMillis());
        Pixmap pixmap = null;
        try {
            pixmap = new Pixmap(imageData, 0, imageData.length);
            FileHandle fh = Gdx.files.local("personal.png");
            System.out.println("fh exists: " + fh.exists());
            if (fh.exists()) {
                fh.delete();
            }
            FileHandle fh2 = Gdx.files.local("personal.png");
            System.out.println("fh exists: " + fh2.exists());
            System.out.println("trying to write png" + System.currentTimeMillis());
            PixmapIO.writePNG(fh2, pixmap);
            System.out.println("done writing png" + System.currentTimeMillis());
            gameCore.settings.pending = true;
            personalReady = true;
            BitmapSaver.getInstance().clear();
        } catch (Exception e) {
            Gdx.app.log("KS", e.toString());
            e.printStackTrace();
        } finally {
            if (pixmap != null) {
                // The Pixmap holds native memory, so it is disposed even when decoding or writing
                // fails.
                pixmap.dispose();
            }
        }
    }

    @Override
    public void showInterstitial() {
        interstitialHandler.sendEmptyMessage(showInterstitialCode);
    }

    public void saveTexture() {
        System.out.println("saving texture");
        // Each call starts its own HandlerThread; the save loop below runs on that thread's
        // Looper.
        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        final Handler fileThreadHandler = new Handler(handlerThread.getLooper());
        // This Thread is only posted as a Runnable, never started. Handler runs its run method on
        // the HandlerThread, which in turn calls the wrapped Runnable.
        saveThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // noImageData clears once image bytes are available. noSaver clears once a BitmapSaver
                // instance exists.
                boolean noImageData = true;
                boolean noSaver = true;
                BitmapSaver saver = BitmapSaver.getInstance();
                if (saver != null) {
                    byte[] bytes;
                    bytes = BitmapSaver.getInstance().getImageData();
                    if (bytes != null) {
                        noImageData = false;
                    }
                    System.out.println("creating texture from loaded bitmap");
                    saveScreenshot(bytes);
                    noSaver = false;
                }

                // retry until the image has been written
                if (noImageData || noSaver || !personalReady) {
                    System.out.println("instance is null, posting delayed again");
                    // Reposting the same object repeats this whole body on the HandlerThread after
                    // 500 ms.
                    fileThreadHandler.postDelayed(saveThread, 500);
                } else {
                    // quitSafely lets messages that are already due finish, then stops the Looper
                    // and so ends the thread.
                    handlerThread.quitSafely();
                }
            }
        });
        System.out.println("post first time");
        // The first pass is queued to run at once on the HandlerThread.
        fileThreadHandler.post(saveThread);
    }
}

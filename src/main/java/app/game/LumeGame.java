/*
 * Ties the fading game shell to the platform services passed into the constructor: audio, ads,
 * messages and tracking, each exposed through thin one-call wrappers. create builds the
 * controllers, settings and assets, opens the menu screen and sets the menu music volume. Public
 * flags record the menu and game music state. pause and resume use these flags so that
 * backgrounding stops active music and resuming restarts the game track.
 */
package app.game;

import app.controller.InputController;
import app.controller.MenuController;
import app.controller.SoundController;
import app.controller.StateController;

import game.core.AdsController;
import game.core.AudioPlayer;
import game.core.Logger;
import game.core.MessageListener;
import game.core.TrackingListener;

import game.multiplayer.MenuScreen;

import settings.GameSettings;

public class LumeGame extends FadingGame {
    public GameSettings settings;
    public Assets assets;
    public StateController stateController;
    public MenuController menuController;
    public InputController inputController;
    public SoundController soundController;
    public boolean introOpened = false, settingsOpened = false, helpOpened = false, levelsOpened = false, shopOpened = false;
    public boolean menuMusicLoaded, menuMusicPending, menuMusicActive, menuMusicPaused;
    public boolean gameMusicLoaded, gameMusicActive, gameMusicPaused;
    public boolean resetRequested, restartPending;
    public boolean videoRequested;

    private AudioPlayer audio;
    private AdsController ads;
    private MessageListener messages;
    private TrackingListener tracking;

    public LumeGame(AudioPlayer audio, MessageListener messages, TrackingListener tracking, AdsController ads) {
        super();
        this.ads = ads;
        this.audio = audio;
        this.messages = messages;
        this.tracking = tracking;
    }

    @Override
    public void create() {
        // super.create must come first, because it creates the batch and frame buffers that
        // setScreen and rendering use.
        super.create();
        Logger.log("create in Lume");
        stateController = new StateController(this);
        inputController = new InputController(this);
        menuController = new MenuController(this);
        soundController = new SoundController(this);

        inputController.init();

        // Settings are created before setScreen and before the volume line that reads isMute.
        this.settings = new GameSettings();
        assets = new Assets(this);

        setScreen(MenuScreen.create(this));

        // The menu track gets 0 when muted and 0.3 otherwise, the same levels the loop players
        // use.
        setMusicVolume("menu", (this.settings.isMute()) ? 0.0f : 0.3f);
    }

    @Override
    public void dispose() {
        // FadingGame.dispose hides the screens and releases the buffers; the batch is released here.
        super.dispose();
        batch.dispose();
    }

    public void deleteCache() {
        tracking.deleteCache();
    }

    public void hideBanner() { ads.setBannerVisible(false); }

    public void loadGameMusic() {
        audio.load("game");
    }

    public void loadInterstitialAd() {
        ads.loadInterstitial();
    }

    public void loadMenuMusic() {
        System.out.println("load menumusic");
        audio.load("menu");
    }

    public void loadRewardedAd() { ads.loadRewarded(); }
    public void playGameMusic() { audio.playSound("game"); }
    public void playMenuMusic() {
        System.out.println("play menumusic");
        audio.playSound("menu");
    }

    public void setMusicVolume(String key, float volume) { audio.setVolume(key, volume); }

    public void displayBanner() { ads.setBannerVisible(true); }
    public void showInterstitialAd() { ads.showInterstitial(); }
    public void showRewardedAd() {
        ads.showRewarded();
    }

    public void trackEvent(String category) {
        tracking.onEvent(category);
    }

    public void pauseGameMusic() { audio.pauseSound("game"); }
    public void pauseMenuMusic() { audio.pauseSound("menu"); }

    public void sendMessage(String text) {
        messages.onMessage(text);
    }

    @Override
    public void pause() {
        // Each active track is paused and marked as no longer loaded, so a later resume has to
        // load it again before playing.
        if (menuMusicActive) {
            pauseMenuMusic();
            menuMusicLoaded = false;
            menuMusicPaused = true;
            menuMusicActive = false;
            menuMusicPending = false;
        }
        if (gameMusicActive) {
            pauseGameMusic();
            gameMusicLoaded = false;
            gameMusicPaused = true;
            gameMusicActive = false;
        }

        // Screens are paused after the audio, through the parent class.
        super.pause();
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void resume() {
        super.resume();
        // Only game music is restarted here; it is loaded, flagged active and played in that
        // order. Menu music keeps its paused flag.
        if(gameMusicPaused && !gameMusicActive) {
            loadGameMusic();
            gameMusicActive = true;
            gameMusicPaused = false;
            playGameMusic();
        }
    }
}

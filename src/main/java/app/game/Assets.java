/*
 * Loads and serves the game's shared atlas, skin, text bundle and sound effects through one
 * AssetManager. The constructor first generates five fonts into the fonts map. It then queues the
 * atlas and a skin whose loader receives that map, blocks until both are ready, and reads the text
 * bundle. The fonts must therefore exist before load() runs. Sounds are queued lazily by playSound
 * and released by dispose, while the atlas and skin stay until unloadHelpAssets drops them.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Locale;

/**
 * The game's shared assets: one atlas, one skin, the texts in the chosen language and the sound
 * effects. The skin's fonts are made from lumefont.ttf and handed to the skin before its styles
 * are read.
 */
public class Assets {
    private static final String ATLAS = "lume.atlas";
    private static final String SKIN = "lume.json";
    private static final String BUNDLE = "i18n/lume";
    /**
     * Indexes 0 to 2 are the coin sounds and 3 is the start sound; playCoinSound1 to 3 and
     * playStartSound rely on this order.
     */
    private static final String[] SOUNDS = {"sounds/coin1.wav", "sounds/coin2.wav", "sounds/coin3.wav", "sounds/start.wav"};

    private final LumeGame game;
    private final AssetManager manager = new AssetManager();
    /**
     * Maps a font name to its BitmapFont and is handed to the SkinLoader, so the skin's styles can
     * name these fonts.
     */
    private final ObjectMap<String, Object> fonts = new ObjectMap<String, Object>();
    private I18NBundle bundle;

    public Assets(LumeGame game) {
        this.game = game;
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("lumefont.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // names[i] is generated at sizes[i] pixels, so both arrays must keep the same length and
        // order; lumefont, for example, is 40.
        String[] names = {"gothic", "tutorialfont", "textbuttonfont", "lumefont", "hud"};
        int[] sizes = {32, 28, 28, 40, 28};
        // One parameter object is reused, and only its size changes between fonts.
        for (int i = 0; i < names.length; i++) {
            parameter.size = sizes[i];
            BitmapFont font = generator.generateFont(parameter);
            fonts.put(names[i], font);
        }
        // The generated fonts keep their own textures, so the generator can be freed once all five
        // exist.
        generator.dispose();
        load();
        // Blocks until the atlas and skin are loaded, so getSkin and getAtlas work as soon as the
        // constructor returns.
        finishLoading();
        reload();
    }

    public void load() {
        manager.load(ATLAS, TextureAtlas.class);
        manager.load(SKIN, Skin.class, new SkinLoader.SkinParameter(ATLAS, fonts));
    }

    public void finishLoading() {
        manager.finishLoading();
    }

    /**
     * Reads the texts again for the language setting, "DEUTSCH" or "ENGLISH".
     */
    public void reload() {
        // The constant's equals is called, so a null language is safe and, like any value other
        // than "DEUTSCH", falls back to the root bundle.
        Locale locale = "DEUTSCH".equals(game.settings.getLanguage()) ? Locale.GERMAN : Locale.ROOT;
        bundle = I18NBundle.createBundle(Gdx.files.internal(BUNDLE), locale);
    }

    public Skin getSkin() {
        return manager.get(SKIN, Skin.class);
    }

    public TextureAtlas getAtlas() {
        return manager.get(ATLAS, TextureAtlas.class);
    }

    public I18NBundle getBundle() {
        return bundle;
    }

    /**
     * The help screen's assets are the shared ones; loading them again only counts one more user.
     */
    public void loadHelpAssets() {
        load();
        finishLoading();
    }

    public void unloadHelpAssets() {
        // Each call drops one reference to the skin and the atlas, so it must be paired with an
        // earlier loadHelpAssets to leave the shared copies loaded.
        manager.unload(SKIN);
        manager.unload(ATLAS);
    }

    public void playCoinSound1() {
        playSound(0);
    }

    public void playCoinSound2() {
        playSound(1);
    }

    public void playCoinSound3() {
        playSound(2);
    }

    public void playStartSound() {
        playSound(3);
    }

    /**
     * The sounds are loaded on first use.
     */
    private void playSound(int i) {
        // Loads just this one sound synchronously; finishLoading also completes anything else that
        // is still queued.
        if (!manager.isLoaded(SOUNDS[i])) {
            manager.load(SOUNDS[i], Sound.class);
            manager.finishLoading();
        }
        // When muted, the sound is still played, at volume 0.
        manager.get(SOUNDS[i], Sound.class).play(game.settings.isMute() ? 0f : 1f);
    }

    /**
     * Frees the sounds a play screen used. The atlas, skin and texts stay, since the next
     * screen already uses them.
     */
    public void dispose() {
        // The isLoaded check skips sounds that were never played and so never loaded.
        for (String sound : SOUNDS) {
            if (manager.isLoaded(sound)) {
                manager.unload(sound);
            }
        }
    }
}

package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Locale;

/**
 * The game's shared assets: one atlas, one skin and the texts in the chosen language. The skin's
 * fonts are made from lumefont.ttf and handed to the skin before its styles are read.
 */
public class Assets {
    private static final String ATLAS = "lume.atlas";
    private static final String SKIN = "lume.json";
    private static final String BUNDLE = "i18n/lume";

    private final LumeGame game;
    private final AssetManager manager = new AssetManager();
    private final ObjectMap<String, Object> fonts = new ObjectMap<String, Object>();
    private I18NBundle bundle;

    public Assets(LumeGame game) {
        this.game = game;
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("lumefont.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        String[] names = {"gothic", "tutorialfont", "textbuttonfont", "lumefont", "hud"};
        int[] sizes = {32, 28, 28, 40, 28};
        for (int i = 0; i < names.length; i++) {
            parameter.size = sizes[i];
            BitmapFont font = generator.generateFont(parameter);
            fonts.put(names[i], font);
        }
        generator.dispose();
        load();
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
}

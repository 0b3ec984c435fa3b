/*
 * Builds a five-item shop on one stage: three characters, an item showing a personal photo, and a
 * coins item reached through a rewarded video. The constructor finishes loading the shared assets,
 * then builds the stage, background, title, player and coin labels, and the item row, which also
 * makes the info label, the selection frame and the click listeners. Clicking an item moves the
 * frame onto it, fills the info label and records selectedIndex; clicking the frame then opens an
 * OptionDialog for that item. On each frame render calls update, which refreshes the labels about
 * every 1.3 seconds and swaps in a new personal photo once one is ready.
 */
package game.multiplayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import app.game.LumeGame;
import app.transitions.FadeTransition;
import game.core.ColorUtils;
import game.core.Logger;

public class ShopScreen implements Screen {



    private Image backgroundImage;
    private Label titleLabel;

    private Label infoLabel;
    private Label playerLabel;
    private Label coinsLabel;

    private Table gridTable;

    private Image selectionFrame;

    private Drawable tableBackground;
    /**
     * Seconds summed by update; used only to time the periodic label refresh.
     */
    private float elapsedTime;

    final String vertexShader;
    final String fragmentShader;

    private LumeGame game;
    public Stage stage;

    private final I18NBundle strings;
    private float baseUnit;
    private float itemSize;

    /**
     * Parallel arrays with one slot per item index 0 to 4, sized in the constructor and filled by
     * setupItems.
     */
    private Table[] itemTables;
    private Image[] itemImages;
    private Label[] nameLabels;
    private Label[] priceLabels;
    private String[] itemNames;
    private int[] itemPrices;

    private OrthographicCamera camera;
    private ExtendViewport viewport;

    private BitmapFont labelFont;
    /**
     * Holds the texture of the photo currently shown for item 3; null while no photo has been
     * loaded.
     */
    private Texture personalTexture;

    /**
     * Set from outside the shop; while true, update polls for the photo and clears the flag after
     * the swap.
     */
    public boolean awaitingPersonalImage;
	private Skin skin;

    public ShopScreen(LumeGame  game){
        vertexShader = "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\n \nvarying vec4 vColor;\nvarying vec2 vTexCoord;\nvoid main() {\n\tvColor = a_color;\n\tvTexCoord = a_texCoord0;\n\tgl_Position =  u_projTrans * a_position;\n}";
        fragmentShader = "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP \n#endif\nvarying LOWP vec4 vColor;\nvarying vec2 vTexCoord;\nuniform sampler2D u_texture;\nuniform float bias;\nvoid main() {\n\tvec4 texColor = texture2D(u_texture, vTexCoord, bias);\n\t\n\tgl_FragColor = texColor * vColor;\n}";
        this.game=game;
        // Blocks until every queued asset is loaded, so the skin, bundle and atlas used below are
        // ready.
        game.assets.load();
        game.assets.finishLoading();
        skin=game.assets.getSkin();
        strings=game.assets.getBundle();

        // These scales are set on the skin's fonts themselves, so they stay in effect after the
        // shop closes.
        skin.getFont("tutorialfont").getData().setScale(0.7f, 0.7f);
        skin.getFont("textbuttonfont").getData().setScale(0.7f, 0.7f);
        skin.getFont("gothic").getData().setScale(0.6f, 0.6f);

        baseUnit=48;

        // 48 * 2.8 = 134.4, the size the personal photo's shorter side is scaled to.
        itemSize = baseUnit*2.8f;
        itemTables = new Table[5];
        itemImages = new Image[5];
        nameLabels = new Label[5];
        priceLabels = new Label[5];
        itemDrawables = new Drawable[5];

        itemNames = new String[5];
        itemPrices = new int[5];

        camera = new OrthographicCamera();
        // 768 by 432 is the minimum visible world; ExtendViewport lengthens one side for other
        // aspect ratios, which is why layout below reads getWorldWidth and getWorldHeight.
        viewport = new ExtendViewport(768, 432, camera);

        // setupStage must come first because every later step adds actors to the stage; setupItems
        // calls setupMessageLabel itself so labelFont exists before its labels use it.
        setupStage();
        setupBackground();
        setupTitle();
        setupLabels();
        setupItems();
        setupOverlay();



        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);

        // Only the stage receives input; catching BACK routes the back key to the keyDown override
        // made in setupStage.
        Gdx.input.setInputProcessor(multiplexer);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

    }
    /**
     * Converts the actor's local origin, its bottom-left corner, into stage coordinates; a new
     * vector is made on each call.
     */
    public static Vector2 getStagePosition(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(0, 0));
    }

    /**
     * Frees what the shop made for itself: its stage, its three generated fonts and the personal
     * photo's texture. The skin, atlas and texts belong to the shared asset holder and stay.
     */
    public void dispose(){
        stage.dispose();
        titleLabel.getStyle().font.dispose();
        // coinsLabel uses this same font object, so it is freed once here.
        playerLabel.getStyle().font.dispose();
        labelFont.dispose();
        if (personalTexture != null) personalTexture.dispose();
    }

    public void hide(){}

    /**
     * Runs at the end of setupItems, after slot 3 may have been replaced by the photo image, so
     * each listener lands on the image that is actually in the table.
     */
    public void addListeners(){
        selectionFrame.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {


                Logger.log("inside if");

                // Nothing has been picked yet
                if (selectedIndex < 0) {
                    return;
                }

                // Index 4, the coins item, gets its own dialog title; all other items share the
                // player-selection title.
                String selectionFrameMessage = selectedIndex == 4 ? strings.format("receiveMoreCoins") : strings.format("selectNewPlayer") ;
                String message = "";
                int payment = 0;
                boolean canBuy = true;

                // First pick: video for index 4, select for a bought item, otherwise buy with
                // payment set to the price; the coin checks below can still override the message.
                if (selectedIndex == 4) {
                    // The rewarded ad is requested as soon as the frame is clicked, before the
                    // player confirms in the dialog.
                    game.loadRewardedAd();
                    message = strings.format("watchVideoDialog");
                } else if (game.settings.isBought(selectedIndex)) {
                    message = strings.format("selectPlayerDialog", itemNames[selectedIndex]);
                } else if (!game.settings.isBought(selectedIndex)) {
                    message = strings.format("buyDialog", itemNames[selectedIndex]);
                    payment = itemPrices[selectedIndex];

                }



                // Example: with 120 coins, Grume at 50 passes but item 3 at 150, not bought,
                // fails, so only a message is shown. Items 0 and 4 cost 0 and pass whenever the
                // total is not negative.
                if (game.settings.getTotalCoins() < itemPrices[selectedIndex] && !game.settings.isBought(selectedIndex)) {
                    message = strings.format("notEnoughCoinsText");
                    canBuy = false;
                }

                // Item 3 repeats the coin test: when short, the message and canBuy false from
                // above stay; otherwise it gets its own select or buy wording with price 150
                // inserted, and canBuy is true.
                if (selectedIndex == 3) {
                    if (game.settings.getTotalCoins() < itemPrices[selectedIndex] && !game.settings.isBought(selectedIndex)) {
                        message = strings.format("notEnoughCoinsText");

                    } else {

                        if (game.settings.isBought(selectedIndex)) {
                            message = strings.format("selectPersonalDialog");
                        } else {
                            message = strings.format("buyPersonalDialog", itemPrices[3]);
                        }
                        canBuy = true;
                    }
                }
                String selected = "lume";
                // Maps the index to the category string handed to the dialog; the cases cover 0 to
                // 4, so the initial lume only remains for other values.
                switch(selectedIndex) {
                    case 0:
                        selected = "lume";
                        break;
                    case 1:
                        selected = "grume";
                        break;
                    case 2:
                        selected = "lamporghina";
                        break;
                    case 3:
                        selected = "personal";
                        break;
                    case 4:
                        selected = "video";
                        break;

                }



                OptionDialog choiceDialog = new OptionDialog(game,stage,skin,selectionFrameMessage);

                choiceDialog.setShop(ShopScreen.this);
                choiceDialog.setCategory(selected);
                choiceDialog.setItemId(selectedIndex);
                // The price is set only when buying an item not yet bought; otherwise it
                // stays 0.
                choiceDialog.setPrice(payment);

                // canBuy picks a confirm dialog or a plain message; only the not-enough-coins case
                // takes the message path.
                if (canBuy) {
                    choiceDialog.showChoices(message, "ok");
                } else {
                    choiceDialog.showMessage(message);
                }







            }
        });

            for (int l = 0; l < itemImages.length; l++) {

                // l changes on every pass, so a final copy is needed for the anonymous listener to
                // capture.
                final int j = l;

                itemImages[l].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {

                        Logger.log("inside clicked");


                        if (!infoLabel.isVisible()) {
                            infoLabel.setVisible(true);
                        }

                        // The frame snaps to the clicked image's bottom-left stage corner.
                        float newX = getStagePosition(itemImages[j]).x;
                        float newY = getStagePosition(itemImages[j]).y;
                        selectionFrame.setPosition(newX, newY);

                        Color labelColor = Color.WHITE;
                        String message = "";

                        // Red when the item is neither affordable nor bought, a green shade
                        // otherwise; bought items are green even when coins are short.
                        if (game.settings.getTotalCoins() < itemPrices[j] && !game.settings.isBought(j)) {
                            labelColor = Color.RED;
                        } else {
                            labelColor = ColorUtils.fromHex("98f94d", 255);
                        }

                        // The checks below overwrite this text in turn, last match winning: bought
                        // gives already bought, index 0 gives free even if bought, index 4 gives
                        // only the name.
                        message = strings.format("selected") + itemNames[j] + "\n" + strings.format("price") + itemPrices[j];

                        if (game.settings.isBought(j)) {
                            message = strings.format("selected") + itemNames[j] + "\n" + strings.format("alreadyBought");
                        }

                        if (j == 0) {
                            message = strings.format("selected") + itemNames[j] + "\n" + strings.format("free");
                        }
                        if (j == 4) {
                            message = strings.format("selected") + itemNames[j];
                        }

                        // The only place selectedIndex leaves -1; the frame listener and update
                        // both read it.
                        selectedIndex = j;


                        infoLabel.setText(message);
                        infoLabel.setColor(labelColor);
                        infoLabel.getStyle().font.setColor(labelColor);

                    }
                });
        }
    }


    public void setupBackground() {
        backgroundDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("background_shop")));
        backgroundImage=new Image(backgroundDrawable);
        backgroundImage.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
        backgroundImage.setPosition(0, 0);
        stage.addActor(backgroundImage);
        // Hidden here; render makes it visible again on every frame.
        backgroundImage.setVisible(false);
    }



    private Drawable backgroundDrawable;

    public void setupLabels(){

        // Charger la police TTF
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("lumefont.ttf"));

        // Configurer la taille et autres paramètres de la police
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Glyphs are rendered at size 100 and drawn at 0.2 scale, so text is about 20 units tall.
        parameter.size = 100; // Taille de la police
        parameter.borderWidth = 0.1f;
        parameter.color = Color.BLACK; // Couleur principale
        parameter.borderColor = Color.BLACK; // Couleur de la bordure

        // Générer la police

        BitmapFont font = generator.generateFont(parameter);
        // Only the generator is freed here; the font itself is kept and freed in dispose.
        generator.dispose();
        font.getData().setScale(0.2f, 0.2f);
// Créer le label avec la police personnalisée
        String message = strings.format("currentPlayer")+"\n"+game.settings.getCurrentPlayer();
        playerLabel = new Label(message, new Label.LabelStyle(font, Color.BLACK));
        playerLabel.setAlignment(Align.center);
        // Centers the label on 15% of the world width, 115.2 on a 768-wide world, at height 48*0.7
        // = 33.6, using the label's width for its initial text.
        playerLabel.setPosition(
            viewport.getWorldWidth()*0.15f - playerLabel.getWidth() / 2,
            baseUnit * 0.7f - playerLabel.getHeight() / 2
        );
        stage.addActor(playerLabel);

        message = strings.format("settingsTotalCoins")+"\n"+game.settings.getTotalCoins();
        // Shares the player label's font; only the color differs.
        coinsLabel = new Label(message, new Label.LabelStyle(font, ColorUtils.fromRgba(170, 170, 170, 255)));
        // Placed as a mirror of the player label, centered on 85% of the width, 652.8 on a
        // 768-wide world.
        coinsLabel.setAlignment(Align.center);

// Calculer la position finale en fonction de largeurs réelles
        coinsLabel.setPosition(
            viewport.getWorldWidth()*0.85f - coinsLabel.getWidth()/2,
            baseUnit*0.7f - coinsLabel.getHeight()/2);

        stage.addActor(coinsLabel);




    }





    public void setupOverlay(){





    }

    public void setupMessageLabel(){

        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("lumefont.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Rendered at 55 and drawn at 0.4 scale, about 22 units tall, white with a 2-pixel black
        // border.
        parameter.size = 55;
        parameter.borderWidth = 2;
        parameter.color = Color.WHITE;
        parameter.borderColor = Color.BLACK;

        labelFont = generator.generateFont(parameter);
        generator.dispose();
        labelFont.getData().setScale(0.4f, 0.4f);

        // The placeholder text only gives the label a width for centering; it stays hidden until
        // the first item click replaces the text.
        infoLabel = new Label("Selected: Player or Coins\nPrice: 50000", new Label.LabelStyle(labelFont, ColorUtils.fromRgba(255, 255, 255, 255)));
        infoLabel.setPosition(viewport.getWorldWidth()/2 - infoLabel.getWidth() / 2, baseUnit * 0.4f);
        infoLabel.setAlignment(Align.center);

        infoLabel.getStyle().background = tableBackground;
        stage.addActor(infoLabel);
        infoLabel.setVisible(false);

    }

    public void setupStage () {
        // The stage overrides keyDown so that BACK, caught in the constructor, leaves the shop.
        stage = new Stage(viewport, game.batch) {
            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    // Disposes the shop before handing the game to a fresh MenuScreen; returning
                    // true keeps the key from reaching other handlers.
                    game.startTransition(new FadeTransition(), 0.7f);
                    ShopScreen.this.dispose();
                    MenuScreen m = new MenuScreen(game);
                    game.setScreen(m);
                    return true; // Evento manejado
                }
                return super.keyDown(keyCode); // Delegar el resto al Stage

            }
        };
    }


    public void pause(){}

    private Drawable[] itemDrawables;
    /**
     * -1 until an item is clicked; the frame listener ignores clicks while it is negative.
     */
    private int selectedIndex = -1;
    public void setupItems() {

        // One sixth of the world width, 128 on a 768-wide world, so five cells fit with space to
        // spare.
        float cellSize = viewport.getWorldWidth() / 6;
        // Must run before the loop: it creates labelFont, which every name and price label uses.
        setupMessageLabel();

        gridTable = new Table();

        gridTable.center();
        gridTable.setFillParent(true);
        gridTable.padTop(10);

        tableBackground=new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("table_back")));


        itemDrawables[0] = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("lume_big")));
        itemDrawables[1] = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("grume_big")));
        itemDrawables[2] = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("lamporghina_big")));
        itemDrawables[3] = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("personal")));
        itemDrawables[4] = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("more_coins")));



        itemNames[0] = "Lume";
        itemNames[1] = "Grume";
        itemNames[2] = "Lamporghina";
        itemNames[3] = strings.format("personal");
        itemNames[4] = strings.format("moreCoins");

        // Prices are indexed like the items; items 0 and 4 cost 0, so the frame listener's payment
        // stays 0 for them.
        itemPrices[0] = 0;
        itemPrices[1] = 50;
        itemPrices[2] = 100;
        itemPrices[3] = 150;
        itemPrices[4] = 0;

        for (int i = 0; i < itemImages.length; i++) {
            itemTables[i] = new Table();
            itemTables[i].center();


            itemImages[i] = new Image(itemDrawables[i]);
            itemImages[i].setSize(itemSize,itemSize);
            // loadPersonalImage may replace itemImages[3], so it runs before the image is added to
            // its cell; a replacement keeps its own proportional size instead of itemSize.
            if (i==3) {
                loadPersonalImage();
            }
            nameLabels[i] = new Label(itemNames[i], new Label.LabelStyle(labelFont, ColorUtils.fromRgba(255, 255, 255, 255)));
            priceLabels[i] = new Label(String.valueOf(itemPrices[i]), new Label.LabelStyle(labelFont, ColorUtils.fromRgba(255, 255, 255, 255)));



            // Bought items show bought; items 0 and 4 are relabelled after the loop whatever their
            // bought state.
            if (game.settings.isBought(i)) {
                priceLabels[i].setText("bought");
            }

            // Each cell stacks image, name and price; the image cell is fixed to a cellSize
            // square.
            itemTables[i].add(itemImages[i]).expand().width(cellSize).height(cellSize).padTop(10).padLeft(10).padRight(10);
            itemTables[i].row();
            itemTables[i].add(nameLabels[i]).expand().padTop(20);
            itemTables[i].row();
            itemTables[i].add(priceLabels[i]).expand().padBottom(10);

            itemTables[i].setBackground(tableBackground);
            gridTable.add(itemTables[i]).expandX().fillY();
        }


        priceLabels[0].setText(strings.format("free"));

        priceLabels[4].setText("");

        // The table is validated before the first image's stage position is read to place the
        // frame.
        gridTable.validate();
        stage.addActor(gridTable);

        Drawable base=new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("chosen")));
        selectionFrame = new Image(base);
        selectionFrame.setSize(cellSize, cellSize);
        float newX = getStagePosition(itemImages[0]).x;
        float newY = getStagePosition(itemImages[0]).y;
        selectionFrame.setPosition(newX, newY);

        stage.addActor(selectionFrame);

        addListeners();
    }

    public void setupTitle () {

        // Charger la police TTF
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("lumefont.ttf"));

        // Configurer la taille et autres paramètres de la police
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 120; // Taille de la police
        parameter.borderWidth = 4;
        parameter.color = Color.WHITE; // Couleur principale
        parameter.borderColor = Color.BLACK; // Couleur de la bordure

        // Générer la police
        BitmapFont font = generator.generateFont(parameter);
        generator.dispose();
        font.getData().setScale(0.5f, 0.5f);

        // Créer le label avec la police personnalisée
        titleLabel = new Label(
            "Shop",
            new Label.LabelStyle(font, ColorUtils.fromRgba(170, 170, 170, 255))
        );

// Calculer la position finale en fonction de largeurs réelles
        titleLabel.setPosition(
            viewport.getWorldWidth() / 2 - titleLabel.getWidth() / 2,
            baseUnit * 8 - titleLabel.getHeight() / 2
        );
        titleLabel.setAlignment(Align.center);
        stage.addActor(titleLabel);



    }



    public void render(float v){

        update(v);

        // Clears to opaque white on each frame before the stage draws over it.
        Color b = ColorUtils.fromHex("ffffff",1f);
        Gdx.gl.glClearColor(b.r, b.g, b.b, b.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.batch.begin();

        backgroundImage.setVisible(true);

        game.batch.end();
        // Drawing comes before act, so actions advance after the frame is drawn and show on the
        // next one.
        stage.draw();
        stage.act(v);

    }

    public void resize(int i, int i1){}

    public void resume(){}

    public void show(){}

    public void loadPersonalImage() {
        FileHandle fileHandle = Gdx.files.local("personal.png");

        if (fileHandle.exists()) {
            Logger.log("personal file exists");
            Texture texture = new Texture(fileHandle);
            // Kept so dispose and replacePersonalImage can free it.
            personalTexture = texture;
            itemImages[3] = new Image(texture);

// Obtén las dimensiones originales de la imagen
            float originalWidth = itemImages[3].getWidth();
            float originalHeight = itemImages[3].getHeight();

// Calcula la escala para ajustar sin deformar
            float scale = itemSize / Math.min(originalWidth, originalHeight);

// Aplica la escala proporcionalmente
            int newWidth = (int)(itemImages[3].getWidth() * scale);
            int newHeight = (int)(itemImages[3].getHeight() * scale);

            // The shorter side becomes itemSize: a 400 by 300 photo gets scale 134.4/300 = 0.448
            // and becomes 179 by 134 after truncation.
            itemImages[3].setSize(newWidth, newHeight);




        } else {
            // Without the file, slot 3 keeps the atlas image made in setupItems.
            Logger.log("personal file not exists");

        }
    }

    public void update(float f) {

        elapsedTime+=f;
        // The game's reset flag is consumed once: cleared here, and the info text goes back to the
        // selected item's name and price.
        if (game.resetRequested) {

            game.resetRequested=false;

            infoLabel.setText(strings.format("selected") + itemNames[selectedIndex] + "\n" + strings.format("price") + itemPrices[selectedIndex]);

        }

        // True during the first 0.1 s of each 1.3 s window, e.g. elapsedTime 2.65 gives 0.05 and
        // refreshes; at 60 frames per second that is about six refreshes per window.
        if (elapsedTime%1.3f<0.1f) {
            updateLabels();
        }

        FileHandle fileHandle = Gdx.files.local("personal.png");

        if (awaitingPersonalImage) {
            // Short-circuit evaluation means the file check only runs while awaiting and
            // settings.pending is set.
            if (game.settings.pending && fileHandle.exists()) {
                replacePersonalImage();
                // Cleared after one swap, so each request loads the photo once.
                awaitingPersonalImage = false;
            }
        }

    }

    /**
     * Re-reads the current player and coin total from settings, so changes show without rebuilding
     * the labels.
     */
    public void updateLabels() {

        String message = strings.format("currentPlayer")+"\n"+game.settings.getCurrentPlayer();
        playerLabel.setText(message);
        message = strings.format("settingsTotalCoins")+"\n"+game.settings.getTotalCoins();
        coinsLabel.setText(message);
    }

    public void replacePersonalImage () {
        FileHandle fileHandle = Gdx.files.local("personal.png");
        Texture texture = new Texture(fileHandle);

        // The temporary Image only serves to wrap the texture in a drawable.
        Image loadingImage = new Image(texture);
        // Only the drawable changes; the image keeps its size, position and click listener in the
        // table.
        itemImages[3].setDrawable(loadingImage.getDrawable());
        // The photo shown before is no longer drawn.
        if (personalTexture != null) personalTexture.dispose();
        personalTexture = texture;

    }



}

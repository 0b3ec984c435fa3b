/*
 * Lays out eight help signs in two rows of four, with a highlight marker, a dark backdrop strip
 * and a label explaining the chosen sign. Clicking a sign puts that sign's bundle text in the
 * label, moves the label and backdrop over the other row and centres the marker on the clicked
 * sign. The constructor builds the label, then the images with their listeners, then the backdrop,
 * and adds the label last, so the backdrop draws over the signs beneath it and the label over the
 * backdrop. refreshText restores the starting state, and updateVisibility shows everything only
 * while currentTab is HELP.
 */
package app.help;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.game.LumeGame;
import app.sprites.BoxDrawableBuilder;
import game.core.ColorUtils;

public class HelpSignsPanel {

    private LumeGame game;
    private HelpScreen screen;
    /**
     * Base size in world units: signs are two units (96) square and the backdrop four units (192)
     * tall.
     */
    private float unit;

    private BoxDrawableBuilder background;
    private Image kimmelnitzImage;
    private Image moveNormalImage;
    private Image shootNormalImage;
    private Image moveDiagonalImage;
    private Image shootDiagonalImage;
    private Image mirrorImage;
    private Image helmetImage;
    private Image lamporghinaImage;
    private Image chosenMarker;
    private Label textLabel;

    /**
     * How far the marker reaches past a sign on each side: (144 - 96) / 2 = 24 with the sizes from
     * createImages.
     */
    private float highlightOffset;

    public HelpSignsPanel(LumeGame game, HelpScreen screen) {
        this.game = game;
        this.screen = screen;
        this.unit = 48f;
        // Starts on the first sign's text, matching the marker's starting place on that sign.
        this.textLabel = new Label(screen.bundle.format("helpKimmelnitz"), screen.skin,"settings");
        textLabel.setColor(Color.BLACK);
        textLabel.setAlignment(Align.center);
        // Disabled so the label never takes clicks meant for the signs under it.
        textLabel.setTouchable(Touchable.disabled);
        // Centred horizontally by its first width; on a 432-high world its centre sits at 95.04,
        // over the backdrop at the bottom.
        textLabel.setPosition(
                screen.viewport.getWorldWidth() / 2f - textLabel.getWidth() /2f,
                screen.viewport.getWorldHeight() * 0.22f - textLabel.getHeight() / 2f
        );
        createImages();
        createBackground();
        screen.stage.addActor(textLabel);
        this.updateVisibility();
    }

    /**
     * Top-row signs (the first four) put the text low at 0.22 of the height with the backdrop at y
     * 0; bottom-row signs put it at 0.66 (285.12 of 432) with the backdrop raised to 192, so the
     * text always covers the row not clicked.
     */
    public void addButtonListeners() {

        addImageListener(kimmelnitzImage, "helpKimmelnitz", 0.22f, 0);
        addImageListener(moveNormalImage, "helpMoveNormal", 0.22f, 0);
        addImageListener(shootNormalImage, "helpShootNormal", 0.22f, 0);
        addImageListener(moveDiagonalImage, "helpMoveDiagonal", 0.22f, 0);
        addImageListener(shootDiagonalImage, "helpShootDiagonal", 0.66f, unit * 4);
        addImageListener(mirrorImage, "helpMirror", 0.66f, unit * 4);
        addImageListener(helmetImage, "helpHelmet", 0.66f, unit * 4);
        addImageListener(lamporghinaImage, "helpLamporghina", 0.66f, unit * 4);
    }

    // The text sits above or below the signs, depending on the row that was clicked
    private void addImageListener(Image image, String key, float labelHeightFactor, float backgroundY) {
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only Y is recomputed; X stays where the constructor centred the label.
                textLabel.setText(screen.bundle.format(key));
                textLabel.setPosition(
                        textLabel.getX(),
                        screen.viewport.getWorldHeight() * labelHeightFactor - textLabel.getHeight() / 2f
                );

                // A backdrop at 0 to 192 covers the bottom row (y 48 to 144); at 192 to 384 it
                // covers the top row (y 240 to 336).
                background.setPosition(0f, backgroundY);
                // The marker is 24 units larger than a sign on each side, so this centres it on
                // the clicked image, also on the shorter mirror.
                chosenMarker.setPosition(image.getX() - highlightOffset, image.getY() + image.getHeight() / 2f - chosenMarker.getHeight() / 2f);
            }
        });
    }

    public void createImages() {
        // --- Drawables ---
        TextureRegionDrawable kimmelnitzDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("kimmelnitz")));
        TextureRegionDrawable moveNormalDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("move_normal_sign")));
        TextureRegionDrawable shootNormalDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("shoot_normal_sign")));
        TextureRegionDrawable moveDiagonalDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("move_diagonal_sign")));
        TextureRegionDrawable shootDiagonalDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("shoot_diagonal_sign")));
        TextureRegionDrawable mirrorDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("cracky_mirror_sign")));
        TextureRegionDrawable helmetDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("helmet_sign")));
        TextureRegionDrawable lamporghinaDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("lamporghina_sign")));
        TextureRegionDrawable chosenDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("chosen")));

        // --- Images ---
        kimmelnitzImage = new Image(kimmelnitzDrawable);
        moveNormalImage = new Image(moveNormalDrawable);
        shootNormalImage = new Image(shootNormalDrawable);
        moveDiagonalImage = new Image(moveDiagonalDrawable);
        shootDiagonalImage = new Image(shootDiagonalDrawable);
        mirrorImage = new Image(mirrorDrawable);
        helmetImage = new Image(helmetDrawable);
        lamporghinaImage = new Image(lamporghinaDrawable);
        chosenMarker = new Image(chosenDrawable);

        float w = unit * 2f;
        float h = unit * 2f;
        // Set sizes
        kimmelnitzImage.setSize(w, h);
        moveNormalImage.setSize(w, h);
        shootNormalImage.setSize(w, h);
        moveDiagonalImage.setSize(w, h);
        shootDiagonalImage.setSize(w, h);
        // The mirror is 76.8 high; its placement below lifts it to stay centred in its 96-high
        // slot.
        mirrorImage.setSize(w, h * 0.8f);
        helmetImage.setSize(w, h);
        lamporghinaImage.setSize(w, h);
        // The marker is 144 square, half again a sign's size.
        chosenMarker.setSize(w * 1.5f, h * 1.5f);

        // --- Positions ---
        float columnSpacing = screen.viewport.getWorldWidth() / 4f;
        // With a 768 world, columns are 192 apart from x 48, giving 48, 240, 432 and 624, with
        // sign centres at 96, 288, 480 and 672.
        float firstX = screen.viewport.getWorldWidth() * 2f / 16f - w / 2f;
        // row1Y is 48 (bottom row, centre 96) and row2Y is 240 (top row, centre 288).
        float row1Y = unit * 2f - h / 2f;
        float row2Y = unit * 6f - h / 2f;
        // Uses the square first sign, so the same offset also works vertically for any full-height
        // sign.
        highlightOffset = (chosenMarker.getWidth() / 2f) - (kimmelnitzImage.getWidth() / 2f);

        kimmelnitzImage.setPosition(firstX, row2Y);                 // row2Col0
        moveNormalImage.setPosition(firstX + columnSpacing, row2Y);        // row2Col1
        shootNormalImage.setPosition(firstX + 2 * columnSpacing, row2Y);   // row2Col2
        moveDiagonalImage.setPosition(firstX + 3 * columnSpacing, row2Y);  // row2Col3

        shootDiagonalImage.setPosition(firstX, row1Y);              // row1Col0
        // Raising by 9.6 puts the mirror's centre at 96, level with the other bottom-row signs.
        mirrorImage.setPosition(firstX + columnSpacing, row1Y + h * 0.1f); // row1Col1
        helmetImage.setPosition(firstX + 2 * columnSpacing, row1Y);        // row1Col2
        lamporghinaImage.setPosition(firstX + 3 * columnSpacing, row1Y);   // row1Col3

        // chosen marker
        chosenMarker.setPosition(firstX - highlightOffset, row2Y - highlightOffset);

        // === Add to stage ===
        screen.stage.addActor(kimmelnitzImage);
        screen.stage.addActor(moveNormalImage);
        screen.stage.addActor(shootNormalImage);
        screen.stage.addActor(moveDiagonalImage);
        screen.stage.addActor(shootDiagonalImage);
        screen.stage.addActor(mirrorImage);
        screen.stage.addActor(helmetImage);
        screen.stage.addActor(lamporghinaImage);
        screen.stage.addActor(chosenMarker);

        // Listeners are attached once every image exists.
        addButtonListeners();
    }

    public void createBackground() {
        // Spans the full width over the bottom 192 units at first, where the label's starting text
        // sits.
        background = new BoxDrawableBuilder(0f, 0f, screen.viewport.getWorldWidth(), unit * 4f, ColorUtils.fromRgba(70f, 70f, 70f, 220f));
        // Clicks pass through the backdrop to the signs it covers.
        background.setTouchable(Touchable.disabled);
        screen.stage.addActor(background);
    }

    // === PUBLIC METHODS ===

    public void refreshText() {
        // Puts the panel back in its starting state: first sign's text low down, backdrop at the
        // bottom, marker on the first sign.
        textLabel.setText(screen.bundle.format("helpKimmelnitz"));
        textLabel.setPosition(
                textLabel.getX(),
                screen.viewport.getWorldHeight() * 0.22f - textLabel.getHeight() / 2f
        );
        background.setPosition(0f, 0f);
        // Subtracting highlightOffset from Y is exact here because the first sign is square.
        chosenMarker.setPosition(kimmelnitzImage.getX() - highlightOffset, kimmelnitzImage.getY() - highlightOffset);
    }

    /**
     * Covers every actor this panel added, so none of them shows on another tab.
     */
    public void setContentVisible(boolean ifVisible) {
        kimmelnitzImage.setVisible(ifVisible);
        moveNormalImage.setVisible(ifVisible);
        shootNormalImage.setVisible(ifVisible);
        moveDiagonalImage.setVisible(ifVisible);
        shootDiagonalImage.setVisible(ifVisible);
        mirrorImage.setVisible(ifVisible);
        helmetImage.setVisible(ifVisible);
        lamporghinaImage.setVisible(ifVisible);

        textLabel.setVisible(ifVisible);
        background.setVisible(ifVisible);
        chosenMarker.setVisible(ifVisible);
    }

    public void updateVisibility() {
        // Each tab value is handled: HELP shows the panel and the other two hide it.
        switch (screen.currentTab) {
            case INFO: //fall through
            case SETTINGS: {
                setContentVisible(false); break;
            }
            case HELP: {
                setContentVisible(true); break;
            }
        }
    }
}

/*
 * Builds the info tab's content: an install label and two clickable icons in a column on the left,
 * and two wrapped text blocks on the right, all added straight to the help screen's stage. Every
 * actor starts hidden, then updateVisibility shows them only when currentTab is INFO, so with the
 * screen's default tab they stay hidden at first. A click on either icon only reports a named
 * event through the game. refreshText swaps in bundle text without moving anything.
 */
package app.help;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.game.LumeGame;

public class InfoPanel {

    private LumeGame game;
    private HelpScreen screen;
    /**
     * Base size in world units; icons are 1.5 units (72) square and text blocks 7.5 units (360)
     * wide.
     */
    private float unit;

    private Label installLabel;
    private Label infoTextLabel;
    private Label soundLabel;
    private Image ballFallImage;
    private Image militaryImage;
    private Drawable ballFallDrawable;
    private Drawable militaryDrawable;

    public InfoPanel(LumeGame game, HelpScreen screen) {
        this.game = game;
        this.screen = screen;
        this.unit = 48f;
        build();
    }

    public void build() {
        createIcons();
        createTextLabels();
        updateVisibility();
    }

    public void createIcons() {

        installLabel = new Label(screen.bundle.format("infoInstall"), screen.skin,"settings");
        installLabel.setColor(Color.DARK_GRAY);
        // Keeps a later text of another length centred in the first text's width.
        installLabel.setAlignment(Align.center);
        // On a 768x432 world the centre is at x 153.6, y 324; the icons below share that x with
        // centres at y 216 and 108.
        installLabel.setPosition(
                screen.viewport.getWorldWidth() * 0.2f - installLabel.getWidth() / 2f,
                screen.viewport.getWorldHeight() * 0.75f - installLabel.getHeight() / 2f);
        screen.stage.addActor(installLabel);
        // Hidden until build calls updateVisibility after every actor exists.
        installLabel.setVisible(false);

        ballFallDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("ball_fall")));
        ballFallImage = new Image(ballFallDrawable);
        ballFallImage.setSize(unit * 1.5f, unit * 1.5f);
        ballFallImage.setPosition(
                screen.viewport.getWorldWidth() * 0.2f - ballFallImage.getWidth() / 2f,
                screen.viewport.getWorldHeight() * 0.5f - ballFallImage.getHeight() / 2f);
        screen.stage.addActor(ballFallImage);
        ballFallImage.setVisible(false);

        ballFallImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only reports the named event; the click changes nothing on screen.
                game.trackEvent("ball_fall");
            }
        });

        militaryDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("military")));
        militaryImage = new Image(militaryDrawable);
        militaryImage.setSize(unit * 1.5f, unit * 1.5f);
        militaryImage.setPosition(
                screen.viewport.getWorldWidth() * 0.2f - militaryImage.getWidth() / 2f,
                screen.viewport.getWorldHeight() * 0.25f - militaryImage.getHeight() / 2f);
        screen.stage.addActor(militaryImage);
        militaryImage.setVisible(false);

        militaryImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.trackEvent("military");
            }
        });
    }

    public void createTextLabels() {
        String infoText = screen.bundle.format("infoText");
        // Uses the gothic font the screen scaled to 0.6 before building this panel.
        infoTextLabel = new Label(infoText, screen.skin,"gothic");
        infoTextLabel.setColor(Color.DARK_GRAY);
        infoTextLabel.setWrap(true);
        // Wrapping at a fixed 360 width breaks long bundle text into lines rather than widening
        // the label.
        infoTextLabel.setWidth(unit * 7.5f);
        infoTextLabel.setAlignment(Align.center);
        // Centred on x 537.6 (0.7 of 768), so the block runs from 357.6 to 717.6.
        infoTextLabel.setPosition(
                screen.viewport.getWorldWidth() * 0.7f - infoTextLabel.getWidth() / 2f,
                screen.viewport.getWorldHeight() * 0.55f - infoTextLabel.getHeight() / 2f);
        screen.stage.addActor(infoTextLabel);
        infoTextLabel.setVisible(false);

        String soundText = screen.bundle.format("infoSound");
        soundLabel = new Label(soundText, screen.skin,"gothic");
        soundLabel.setColor(Color.DARK_GRAY);
        soundLabel.setWrap(true);
        soundLabel.setWidth(unit * 7.5f);
        soundLabel.setAlignment(Align.center);
        // Same column as the info text, lower, aimed at 0.2 of the height.
        soundLabel.setPosition(
                screen.viewport.getWorldWidth() * 0.7f - soundLabel.getWidth() / 2f,
                screen.viewport.getWorldHeight() * 0.2f - soundLabel.getHeight() / 2f);
        screen.stage.addActor(soundLabel);
        soundLabel.setVisible(false);
    }

    // === PUBLIC METHODS ===

    public void setContentVisible(boolean visible) {
        installLabel.setVisible(visible);
        ballFallImage.setVisible(visible);
        militaryImage.setVisible(visible);
        infoTextLabel.setVisible(visible);
        soundLabel.setVisible(visible);
    }

    /**
     * Positions stay as built; centre alignment lays new text out within each label's existing
     * width.
     */
    public void refreshText() {
        installLabel.setText(screen.bundle.format("infoInstall"));
        infoTextLabel.setText(screen.bundle.format("infoText"));
        soundLabel.setText(screen.bundle.format("infoSound"));
    }

    public void updateVisibility() {
        // HELP and SETTINGS hide the panel and INFO shows it; all three tab values are covered.
        switch (screen.currentTab) {
            case HELP:
            case SETTINGS: {
                setContentVisible(false); break;
            }
            case INFO: {
                setContentVisible(true); break;
            }
        }
    }
}

/*
 * Builds a settings page on the help screen's stage. It has a left column of read-only statistics
 * taken from game.settings and a right column of check boxes and buttons that write back to those
 * settings. The constructor calls build, which creates the labels, the check boxes (through
 * initCheckBoxes) and two dialog buttons. It nests both columns in a full-screen root table, adds
 * that table to menu.stage and leaves updateVisibility to show it according to menu.currentTab.
 * Label texts are snapshots, so updateLabels must be called to show new values or re-read bundle
 * strings.
 */
package app.help;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

import app.game.LumeGame;
import game.multiplayer.OptionDialog;

/**
 * Builds the components shown inside the settings panel
 *
 */
public class SettingsPanel {
    /**
     * Each stat label joins a bundle prefix with a settings value, and updateLabels rebuilds
     * exactly the same strings, so a change to one format must be mirrored there.
     */
    private Label currentWorldLabel;
    private Label totalCoinsLabel;
    private Label gameCoinsLabel;
    private Label videoCoinsLabel;
    private Label spentCoinsLabel;
    private Label muteLabel;
    private Label playerLabel;
    private TextButton clearDataButton;

    private Table statsTable;
    private Table optionsTable;
    private Table rootTable;

    public TextButton languageButton;

    private CheckBox replayWorldCheckBox;
    private CheckBox replayTrainCheckBox;
    private CheckBox slowMotionCheckBox;
    /**
     * Public, unlike the other three boxes. Because programmatic setChecked also fires a
     * ChangeEvent in scene2d, checking it from outside still runs its listener and can clear the
     * replay setting.
     */
    public CheckBox tapTrainCheckBox;

    private LumeGame game;
    /**
     * The panel reads bundle, skin, stage and currentTab from this screen, so they must already be
     * set when the constructor runs.
     */
    private HelpScreen menu;

    public SettingsPanel(LumeGame game, HelpScreen menu){
        this.game = game;
        this.menu = menu;

        build();

    }

    /**
     * Every box follows the same pattern: a leading space as a gap before the text, an image
     * stretched to fill a 38.4 cell, and a listener that writes the setting. setChecked then loads
     * the stored value. Because the listener is added first, a stored true flips the box from its
     * default false and the listener writes that same true back.
     */
    public void initCheckBoxes(){
        replayWorldCheckBox = new CheckBox(" " + menu.bundle.format("settingsReplayWorld"), menu.skin);
        replayWorldCheckBox.getImage().setScaling(Scaling.fill);
        replayWorldCheckBox.getImageCell().size(38.4f);
        replayWorldCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.settings.setWorldReplay(replayWorldCheckBox.isChecked());
            }

        });
        // Example: if isWorldReplay returns false the box is already unchecked, no event fires and
        // nothing is written.
        replayWorldCheckBox.setChecked(game.settings.isWorldReplay());

        replayTrainCheckBox = new CheckBox(" " + menu.bundle.format("settingsReplayTrain"), menu.skin);
        replayTrainCheckBox.getImage().setScaling(Scaling.fill);
        replayTrainCheckBox.getImageCell().size(38.4f);
        replayTrainCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.settings.setReplay(replayTrainCheckBox.isChecked());
            }
        });
        replayTrainCheckBox.setChecked(game.settings.isReplay());

        slowMotionCheckBox = new CheckBox(" " + menu.bundle.format("settingsSlowMotion"), menu.skin);
        slowMotionCheckBox.getImage().setScaling(Scaling.fill);
        slowMotionCheckBox.getImageCell().size(38.4f);
        slowMotionCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.settings.setSlowMo(slowMotionCheckBox.isChecked());
            }
        });
        slowMotionCheckBox.setChecked(game.settings.isSlowMo());

        // Must be created after replayTrainCheckBox, because its listener touches that box and
        // runs during the setChecked at the end of this method.
        tapTrainCheckBox = new CheckBox(" " + menu.bundle.format("settingsTapTrain"), menu.skin);
        tapTrainCheckBox.getImage().setScaling(Scaling.fill);
        tapTrainCheckBox.getImageCell().size(38.4f);
        // A ChangeEvent only fires when the box state actually flips. Turning this box off always
        // also clears replay-train in settings and its box.
        tapTrainCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.settings.setTrainTapping(tapTrainCheckBox.isChecked());
                // turning tap train off also turns replay train off
                if(!game.settings.isTrainTapping())
                    game.settings.setReplay(false);
                // If this flips the replay box, that box's own listener runs as well and writes
                // the same false again to setReplay.
                replayTrainCheckBox.setChecked(game.settings.isReplay());
            }
        });
        // When stored tapping is false, no event fires here, so a stored replay value is kept as
        // loaded rather than cleared.
        tapTrainCheckBox.setChecked(game.settings.isTrainTapping());
    }

    /**
     * Creates every widget once and places it. Calling this again would add a second root table to
     * the stage while the fields point only at the new widgets.
     */
    public void build(){
        currentWorldLabel = new Label(menu.bundle.format("settingsCurrentWorld") + game.settings.getSelectedWorld(), menu.skin, "settings");
        totalCoinsLabel = new Label(menu.bundle.format("settingsTotalCoins") + game.settings.getTotalCoins(), menu.skin, "settings");
        gameCoinsLabel = new Label(menu.bundle.format("settingsGameCoins") + game.settings.getCoinsFromWorlds(), menu.skin, "settings");
        videoCoinsLabel = new Label(menu.bundle.format("settingsVideoCoins") + game.settings.getCoinsFromVideo(), menu.skin, "settings");
        spentCoinsLabel = new Label(menu.bundle.format("settingsSpentCoins") + game.settings.getSpentCoins(), menu.skin, "settings");
        // Shows the bundle's yes or no text for the mute flag, chosen at build time only.
        muteLabel = new Label(menu.bundle.format("settingsMute") + (game.settings.isMute() ? menu.bundle.format("yes") : menu.bundle.format("no")), menu.skin, "settings");
        playerLabel = new Label(menu.bundle.format("settingsPlayer") + game.settings.getCurrentPlayer(), menu.skin, "settings");

        currentWorldLabel.setColor(Color.DARK_GRAY);
        totalCoinsLabel.setColor(Color.DARK_GRAY);
        gameCoinsLabel.setColor(Color.DARK_GRAY);
        videoCoinsLabel.setColor(Color.DARK_GRAY);
        spentCoinsLabel.setColor(Color.DARK_GRAY);
        muteLabel.setColor(Color.DARK_GRAY);
        playerLabel.setColor(Color.DARK_GRAY);

        clearDataButton = new TextButton(menu.bundle.format("settingsClearData"), menu.skin);

        // Opens a confirmation dialog and hands it the choice key clear. The panel itself deletes
        // no data.
        clearDataButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                String title = menu.bundle.format("settingsClearData");
                String text = menu.bundle.format("settingsClearDataText");

                OptionDialog dialog = new OptionDialog(game, menu.stage, menu.skin, title);
                dialog.setScreen(menu);
                dialog.showChoices(text, "clear");
            }
        });


        // The label is a fixed literal, not a bundle string, so updateLabels leaves it unchanged.
        languageButton = new TextButton("language", menu.skin);

        languageButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showLanguageDialog();
            }
        });

        initCheckBoxes();

        rootTable = new Table();
        rootTable.setFillParent(true);
        rootTable.center();

        optionsTable = new Table();
        optionsTable.left();
        optionsTable.padLeft(20);
        optionsTable.padTop(60);



        statsTable = new Table();
        statsTable.padRight(20);
        statsTable.add(currentWorldLabel).padRight(0).padTop(20);
        statsTable.row();

        statsTable.add(totalCoinsLabel).padRight(0);
        statsTable.row();
        statsTable.add(gameCoinsLabel).padRight(0);
        statsTable.row();
        statsTable.add(videoCoinsLabel).padRight(0);
        statsTable.row();
        statsTable.add(spentCoinsLabel).padRight(0);
        statsTable.row();
        statsTable.add(muteLabel).padRight(0);
        statsTable.row();
        statsTable.add(playerLabel).padRight(0);

        optionsTable.add(replayWorldCheckBox).padRight(20).padLeft(20).left();
        optionsTable.row();
        optionsTable.add(replayTrainCheckBox).padRight(20).padTop(10).padLeft(20).left();
        optionsTable.row();
        optionsTable.add(slowMotionCheckBox).padRight(20).padTop(10).padLeft(20).left();
        optionsTable.row();
        optionsTable.add(tapTrainCheckBox).padRight(20).padTop(10).padLeft(20).left();
        optionsTable.row();
        // A TextButton sizes itself to its preferred size on creation, so this is the text width
        // plus 50. The language button reuses the same figure so both buttons line up at one
        // width.
        optionsTable.add(clearDataButton).padRight(20).width(clearDataButton.getWidth() + 50).padTop(15);
        optionsTable.row();
        optionsTable.add(languageButton).padRight(20).width(clearDataButton.getWidth() + 50).padTop(10);

        // Both tables share one row of the root, stats first and options to the right, centred as
        // a pair.
        rootTable.add(statsTable);
        rootTable.add(optionsTable);

        menu.stage.addActor(rootTable);
        // Starts hidden so that updateVisibility alone decides, from the current tab, whether the
        // panel appears.
        rootTable.setVisible(false);
        updateVisibility();
    }

    public void setShown(boolean shown){
        rootTable.setVisible(shown);
    }

    public void showLanguageDialog(){
        // The title is a fixed literal, independent of the bundle, so it reads the same whatever
        // language is active.
        OptionDialog dialog = new OptionDialog(game, menu.stage, menu.skin, "LANGUAGE - SPRACHE");
        dialog.setScreen(menu);

        // The text is empty and the two button keys are passed on to OptionDialog, which decides
        // what each choice does.
        dialog.showWithButtons("", "german", "english");
    }

    /**
     * Rebuilds every label and check box text from the current bundle and settings. It neither
     * changes check states nor touches the language button.
     */
    public void updateLabels(){
        currentWorldLabel.setText(menu.bundle.format("settingsCurrentWorld") + game.settings.getSelectedWorld());
        totalCoinsLabel.setText(menu.bundle.format("settingsTotalCoins") + game.settings.getTotalCoins());
        gameCoinsLabel.setText(menu.bundle.format("settingsGameCoins") + game.settings.getCoinsFromWorlds());
        videoCoinsLabel.setText(menu.bundle.format("settingsVideoCoins") + game.settings.getCoinsFromVideo());
        spentCoinsLabel.setText(menu.bundle.format("settingsSpentCoins") + game.settings.getSpentCoins());
        muteLabel.setText(menu.bundle.format("settingsMute") + (game.settings.isMute() ? menu.bundle.format("yes") : menu.bundle.format("no")));
        playerLabel.setText(menu.bundle.format("settingsPlayer") + game.settings.getCurrentPlayer());
        clearDataButton.setText(menu.bundle.format("settingsClearData"));
        replayTrainCheckBox.setText(" " + menu.bundle.format("settingsReplayTrain"));
        replayWorldCheckBox.setText(" " + menu.bundle.format("settingsReplayWorld"));
        slowMotionCheckBox.setText(" " + menu.bundle.format("settingsSlowMotion"));
        tapTrainCheckBox.setText(" " + menu.bundle.format("settingsTapTrain"));

    }

    /**
     * Only SETTINGS shows the panel. A tab value without a case leaves visibility as it was, and a
     * null currentTab throws NullPointerException in the switch.
     */
    public void updateVisibility(){
        switch (menu.currentTab){
            case HELP:
                setShown(false);
                break;

            case SETTINGS:
                setShown(true);
                break;

            case INFO:
                setShown(false);
                break;
        }
    }

}

/*
 * Shows a three-step multiplayer tutorial dialog, where each step is a card with a picture and a
 * check box, and a message sits under the cards. Close, start and next buttons sit in the button
 * row. The constructor runs setupLayout, which loads resources before anything else because every
 * later step reads the fields that loading fills. Checking one box unchecks and dims the other
 * two, and updateSelection then sets the start and next buttons. The start and close buttons send
 * "startGame" or "close" to result, which hands them to the multiplayer screen.
 */
package app.tutorial;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;

import app.sprites.BoxDrawableBuilder;
import app.game.LumeGame;
import game.core.ColorUtils;
import game.multiplayer.MultiplayerScreen;

public class TutorialDialog extends Dialog {
    private Skin skin;
    private LumeGame game;
    private Stage stage;

    /**
     * Base unit of 48 for the sizes of the buttons, check boxes, backgrounds, message area and
     * dialog minimum.
     */
    private float buttonSize = 4 * 12f;
    private String title;
    private TextButton startButton;
    private ImageButton closeButton, nextButton;

    /**
     * Receives startGame when start is chosen and onTutorialClosed when the dialog is closed.
     */
    public MultiplayerScreen listener;

    private OptionCard panelFirst;
    private OptionCard panelSecond;
    private OptionCard panelThird;

    private CheckBox checkFirst, checkSecond, checkThird;
    private Image imageFirst, imageSecond, imageThird;
    private I18NBundle bundle;
    private Label messageLabel;

    /**
     * Indices 0 to 2 hold the text for each step; index 3 is shown when no step is selected.
     */
    private String[] messages;
    private Drawable selectedBackground, idleBackground;

    public TutorialDialog(LumeGame game, MultiplayerScreen listener, Stage stage, Skin skin, String title) {
        super(title, skin, "multi_tutorial");
        this.game = game;
        this.stage = stage;
        this.skin = skin;
        this.title = title;
        this.listener = listener;
        setupLayout();
    }

    /**
     * Needs bundle, skin and the atlas, so it runs after loadResources; close and start go through
     * Dialog.button so their clicks reach result with their string value, while next is only added
     * to the button table.
     */
    public void addButtons() {
        // close button
        closeButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("finish"))));
        button(closeButton, "close");
        getButtonTable().getCell(closeButton).width(buttonSize).height(buttonSize).padTop(0).padRight(20);

        startButton = new TextButton(bundle.format("startGame"), skin, "startMulti");
        button(startButton, "startGame");
        getButtonTable().getCell(startButton).padBottom(15).padTop(15).width(80).height(50);
        // Replaces the width of 80 set on the line above with the button's current width plus 50,
        // so longer translated labels still fit.
        getButtonTable().getCell(startButton).width(startButton.getWidth() + 50);

        nextButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("next"))));
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
				// Moves one step forward: with the first box checked, it checks the second; with
				// the second checked, it checks the third; on the third step or with none checked,
				// it does nothing.
				Button checkBox = null;
                if(checkFirst.isChecked()) checkBox = checkSecond;
                else if(checkSecond.isChecked()) checkBox = checkThird;
				else return; // no further step to advance to
                // Checking the box fires its change listener, which unchecks the others and
                // refreshes the buttons and message.
                checkBox.setChecked(true);
            }
        });
        getButtonTable().add(nextButton);
        getButtonTable().getCell(nextButton).width(buttonSize).height(buttonSize).padTop(0).padLeft(20);
    }

    /**
     * Each check box draws its image at 90% of buttonSize (43.2) and gets its card; the cards are
     * built first, second, third, which gives their left-to-right order in the content row.
     */
    public void addCheckBoxes() {
        checkFirst.getImage().setScaling(Scaling.fill);
        checkFirst.getImageCell().size(buttonSize * 0.9f);
        checkFirst.invalidate();

        panelFirst = new OptionCard(game, this,imageFirst, checkFirst);

        checkFirst.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Unchecking the other two fires their own listeners, but those skip this branch
                // and only rerun updateSelection.
                if(checkFirst.isChecked()){
                    panelFirst.table.setColor(1,1,1,1);
                    panelFirst.table.setBackground(selectedBackground);
                    //Resetting
                    checkSecond.setChecked(false);
                    // Cards that are not selected become half-transparent black with the
                    // transparent background.
                    panelSecond.table.setColor(0,0,0,0.5f);
                    panelSecond.table.setBackground(idleBackground);
                    checkThird.setChecked(false);
                    panelThird.table.setColor(0,0,0,0.5f);
                    panelThird.table.setBackground(idleBackground);

                    messageLabel.setText(messages[0]);
                }
                // Runs on both checking and unchecking, so clearing the only checked box falls
                // into the no-selection state.
                updateSelection();
            }
        });

        checkSecond.getImage().setScaling(Scaling.fill);
        checkSecond.getImageCell().size(buttonSize * 0.9f);
        checkSecond.invalidate();
        // Cleared before its listener is attached, so this call triggers no panel or message
        // updates.
        checkSecond.setChecked(false);

        // The first box's listener already uses panelSecond and panelThird; it only works because
        // these are assigned before any box can change.
        panelSecond = new OptionCard(game,this,imageSecond,checkSecond);

        checkSecond.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(checkSecond.isChecked()){
                    panelSecond.table.setColor(1,1,1,1);
                    panelSecond.table.setBackground(selectedBackground);
                    //Resetting
                    checkFirst.setChecked(false);
                    panelFirst.table.setColor(0,0,0,0.5f);
                    panelFirst.table.setBackground(idleBackground);
                    checkThird.setChecked(false);
                    panelThird.table.setColor(0,0,0,0.5f);
                    panelThird.table.setBackground(idleBackground);

                    messageLabel.setText(messages[1]);
                }
                updateSelection();
            }
        });

        checkThird.getImage().setScaling(Scaling.fill);
        checkThird.getImageCell().size(buttonSize * 0.9f);
        checkThird.invalidate();
        checkThird.setChecked(false);

        panelThird = new OptionCard(game,this,imageThird,checkThird);

        checkThird.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(checkThird.isChecked()){
                    panelThird.table.setColor(1,1,1,1);
                    panelThird.table.setBackground(selectedBackground);
                    //Resetting
                    checkSecond.setChecked(false);
                    panelSecond.table.setColor(0,0,0,0.5f);
                    panelSecond.table.setBackground(idleBackground);
                    checkFirst.setChecked(false);
                    panelFirst.table.setColor(0,0,0,0.5f);
                    panelFirst.table.setBackground(idleBackground);

                    messageLabel.setText(messages[2]);
                }
                updateSelection();
            }
        });
    }

    /**
     * Tapping a picture toggles its check box, which goes through the same change listener as
     * tapping the box itself.
     */
    public void addImageListeners() {
        imageFirst.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                checkFirst.setChecked(!checkFirst.isChecked());
            }
        });

        imageSecond.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                checkSecond.setChecked(!checkSecond.isChecked());
            }
        });

        imageThird.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                checkThird.setChecked(!checkThird.isChecked());
            }
        });
    }

    public void addMessage() {
        // Starts with the no-selection text; selectFirstStep may replace it straight away.
        messageLabel.setText(messages[3]);
        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);

        // row() places the message below the three cards, and colspan 3 lets it stretch across all
        // of them: 480 wide and 129.6 tall.
        getContentTable().row();
        text(messageLabel);
        getContentTable().getCell(messageLabel).width(buttonSize * 10f).height(buttonSize * 2.7f).colspan(3).top();
    }

    /**
     * Checking the first box fires its listener, which also runs updateSelection, so start fades
     * and next appears.
     */
    public void selectFirstStep() {
        messageLabel.setText(messages[0]);
        checkFirst.setChecked(true);
        panelFirst.table.setBackground(selectedBackground);
        panelSecond.table.setColor(0, 0, 0, 0.5f);
        panelThird.table.setColor(0, 0, 0, 0.5f);
    }

    /**
     * Order matters: loadResources fills every field, buttons must exist before any box change
     * runs updateSelection, and the message label must be placed before a step can change its
     * text.
     */
    public void setupLayout() {
        // title
        Label titleLabel = getTitleLabel();
        titleLabel.setAlignment(Align.center);
        getTitleTable().getCell(titleLabel).padTop(50);// Lower the title

        // Minimum dialog size is 528 by 288.
        getBackground().setMinWidth(buttonSize * 11);
        getBackground().setMinHeight(buttonSize * 6);

        loadResources();

        addButtons();

        getContentTable().top().padTop(50);//Lower the message

        addCheckBoxes();

        addMessage();

        addImageListeners();

        // in case the user has seen the tutorial, hide the next button.
        if (!game.settings.isMultiTutored()) {
            selectFirstStep();
        }else{
            nextButton.setVisible(false);
        }

        // Lays out both tables now, so their sizes are ready before the dialog is shown.
        getContentTable().validate();
        getButtonTable().validate();
        // Showing is deferred to a zero-delay timer task instead of being done inside the
        // constructor.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                show(stage);
            }
        }, 0f);
    }

    public void loadResources() {
        messages = new String[4];
        bundle = game.assets.getBundle();
        messages[0] = bundle.format("multiTutorial1");
        messages[1] = bundle.format("multiTutorial2");
        messages[2] = bundle.format("multiTutorial3");
        messages[3] = bundle.format("multiTutorial4");

        // The three step pictures come from the atlas regions multi_tut1 to multi_tut3, in step
        // order.
        TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("multi_tut1")));
        TextureRegionDrawable drawable2 = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("multi_tut2")));
        TextureRegionDrawable drawable3 = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("multi_tut3")));

        // Both card backgrounds are 144 by 48 boxes; the selected one is near-white and opaque,
        // and the idle one is fully transparent.
        selectedBackground = new BoxDrawableBuilder(0,0,buttonSize*3,buttonSize, ColorUtils.fromHex("fffefe", 1f)).getDrawable();
        idleBackground = new BoxDrawableBuilder(0,0,buttonSize*3,buttonSize, ColorUtils.fromRgba(0,0,0,0)).getDrawable();

        messageLabel = new Label("", skin, "gothic");

        imageFirst = new Image(drawable);
        checkFirst = new CheckBox("", skin, "multi1");

        imageSecond = new Image(drawable2);
        checkSecond = new CheckBox("", skin, "multi2");

        imageThird = new Image(drawable3);
        checkThird = new CheckBox("", skin, "multi3");
    }

    @Override
    public void result(Object object) {
        if (object.equals("startGame")) {
            if (!game.settings.isMultiTutored()) {
                game.settings.setMultiTutored(true);
            }
            listener.startGame();
        } else if (object.equals("close")) {
            remove();
            listener.onTutorialClosed();
        }
    }
	
	// Updates the start and next buttons, panels and message for the current selection
    public void updateSelection() {
        // Third step checked: start is fully visible and touchable and next is hidden. First or
        // second checked: start fades to 0.3 alpha and cannot be touched, and next is shown. None
        // checked: start is enabled again, next is hidden and the no-selection text returns.
        if(checkFirst.isChecked() || checkSecond.isChecked() || checkThird.isChecked()){
			if (checkThird.isChecked()) {
				startButton.setColor(1,1,1,1);
				startButton.setTouchable(Touchable.enabled);
				nextButton.setVisible(false);
			} else {
				startButton.setColor(1,1,1,0.3f);
				startButton.setTouchable(Touchable.disabled);
				nextButton.setVisible(true);
				messageLabel.setVisible(true);
			}
        } else {
            startButton.setColor(1, 1, 1, 1);
            startButton.setTouchable(Touchable.enabled);

            nextButton.setVisible(false);
            messageLabel.setText(messages[3]);

            // With nothing selected, every card becomes opaque black on the idle background,
            // unlike the half-transparent dimming used while a step is selected.
            panelFirst.table.setColor(0, 0, 0, 1);
            panelSecond.table.setColor(0, 0, 0, 1);
            panelThird.table.setColor(0, 0, 0, 1);
            panelFirst.table.setBackground(idleBackground);
            panelSecond.table.setBackground(idleBackground);
            panelThird.table.setBackground(idleBackground);
        }
    }
}

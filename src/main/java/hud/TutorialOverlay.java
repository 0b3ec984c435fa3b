/*
 * Runs a step-by-step tutorial on the HUD stage: a typing text box, a tappable character, a
 * bouncing arrow, a punch mark, and looping finger hints on steps 2 and 4. The constructor loads
 * eleven localized texts and builds the actors. When the typing ends, the arrow is scheduled. A
 * later tap on the character knocks it out and sets overlayVisible. update then counts half a
 * second and calls advance, which moves to the next step or hands control back to WorldScreen.
 * Progress is coordinated through the tutorialActive, blocked, overlayVisible and tutorialDone
 * flags on WorldScreen.
 */
package hud;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Timer;
import com.rafaskoberg.gdx.typinglabel.TypingAdapter;
import com.rafaskoberg.gdx.typinglabel.TypingLabel;

import game.core.Logger;

import app.game.LumeGame;

import game.multiplayer.WorldScreen;

public class TutorialOverlay {
	/**
	 * Set by the first label click in a step and cleared by setStep, so repeated label clicks do
	 * not call skipToTheEnd again.
	 */
	private boolean skipRequested;

	/**
	 * Bobs the arrow up by 0.3 unit (14.4 with unit 48) over 0.6 s and back down over 0.6 s. The
	 * two moves cancel, so the endless loop never drifts.
	 */
	public void animateArrow() {
		RepeatAction action = new RepeatAction();
		action.setAction(Actions.sequence(
				Actions.moveBy(0, unit * 0.30f, 0.6f, Interpolation.slowFast),
				Actions.moveBy(0, -unit * 0.30f, 0.6f, Interpolation.fastSlow)));
		action.setCount(RepeatAction.FOREVER);
		arrowImage.addAction(action);
	}

	/**
	 * Wires the two click handlers and the typing callbacks. The character's click handler behaves
	 * differently depending on whether typing has finished, which the end callback reports by
	 * clearing tutorialActive.
	 */
	public void addListeners() {
		character.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// While text is still typing, a tap on the character completes the text instead of
				// counting as a hit.
				if (state.tutorialActive)
					label.skipToTheEnd();
				else {
					// After the text has ended, a tap counts as a hit: the character shows its
					// knocked-out image, the arrow is hidden, and overlayVisible is set, which
					// starts the elapsed timer in update.
					character.setDrawable(characterKoDrawable);
					arrowImage.setVisible(false);
					state.overlayVisible = true;
				}

				// x and y are local to the character, so adding its position gives stage
				// coordinates, and half the punch size is subtracted to centre the mark on the
				// tap. The mark is moved on every tap, but update only shows it while
				// overlayVisible is set and blocked is not.
				punchImage.setPosition(character.getX() + x - punchImage.getWidth() / 2,
						character.getY() + y - punchImage.getHeight() / 2);
			}
		});

		label.setTypingListener(new TypingAdapter() {
			@Override
			public void end() {
				// This is called when the text reaches the end.
				System.out.println("This is called when the text reaches the end.");
				// Clearing tutorialActive lets the next character tap count as a hit rather than a
				// skip.
				state.tutorialActive = false;
				scheduleArrow();
			}

			@Override
			public void event(String event) {
				// This is called when a text event happens.
				System.out.println("Received text event: " + event);
			}
		});
		label.hasEnded();
		label.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only the first click on the label in each step skips; setStep clears the flag.
				// Clicks on the character still skip.
				if (!skipRequested) {
					skipRequested = true;
					label.skipToTheEnd();
				}
			}
		});
	}

	/**
	 * Seconds since the character was hit. It is only reset by setStep.
	 */
	private float elapsed;
	/**
	 * Holds texts for steps 1 to 11 at indexes 0 to 10, so step values outside 1..11 index past
	 * the array in buildLayout and setStep.
	 */
	private String[] texts;
	private Container labelContainer;
	private TypingLabel label;
	private Image character;
	private Image punchImage;

	private Image arrowImage;
	public Image fingerRight;
	public Image fingerLeft;
	private Drawable characterDrawable;
	private Drawable characterKoDrawable;
	private Drawable arrowDrawable;
	public boolean stageTwo;
	public boolean stageFour;

	private Image touchCircle;

	private WorldScreen state;

	private LumeGame game;
	private Skin skin;
	public final I18NBundle bundle;
	public int step;
	private Stage stage;
	private float worldWidth;
	private float worldHeight;
	/**
	 * Base layout size in world units. Every size and offset below is a multiple of it.
	 */
	private float unit;
	/**
	 * Text box height, measured in units.
	 */
	private float LINE_HEIGHT;

	public TutorialOverlay(WorldScreen state, Stage hudStage, int startStep) {
		this.state = state;
		this.game = state.game;
		this.skin = game.assets.getSkin();
		this.bundle = game.assets.getBundle();

		// Skin returns its stored font, so this scale also applies to any other widget that uses
		// tutorialfont.
		skin.getFont("tutorialfont").getData().setScale(0.8f, 0.8f);
		this.step = startStep;
		this.stage = hudStage;
		this.worldWidth = hudStage.getViewport().getWorldWidth();
		this.worldHeight = hudStage.getViewport().getWorldHeight();
		this.unit = 48f;
		// Must run before buildLayout, which reads texts[step - 1]. LINE_HEIGHT must likewise be
		// set before that call.
		buildTexts();
		LINE_HEIGHT = 2.5f;
		buildLayout();
	}

	public void buildLayout() {
		label = new TypingLabel(texts[step - 1], skin, "tutorial");

		label.setAlignment(Align.center);
		// With unit 48 and LINE_HEIGHT 2.5, the box is 120 high and 7/9 of the world width wide.
		labelContainer = new Container(label).width(worldWidth * 7f / 9f).height(unit * LINE_HEIGHT);
		label.setWrap(true);
		// Places the box at x = worldWidth/2 − 72 and y = 48 × (1.25 + 0.5) = 84.
		labelContainer.setPosition(worldWidth / 2 - unit * 1.5f,
				unit * (LINE_HEIGHT / 2f + 0.5f));
		characterDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("kimmelnitz")));
		characterKoDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("kimmelnitz_ko")));
		character = new Image(characterDrawable);
		character.setSize(unit * 3, unit * 3);
		// A 144-square character placed 156 from the right edge and 12 above the bottom.
		character.setPosition(worldWidth - unit * 3.25f, unit * 0.25f);

		Drawable punchDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("punch")));
		punchImage = new Image(punchDrawable);
		punchImage.setSize(unit * 0.9f, unit * 0.9f);
		punchImage.setPosition(character.getX(), character.getY());

		arrowDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("arrow_red")));

		arrowImage = new Image(arrowDrawable);
		arrowImage.setSize(unit * 1f, unit * 1.5f);
		// Rotating 180 degrees about the centre flips the arrow in place. It sits at y = 12 +
		// 148.8 = 160.8, just above the character's top edge at 156.
		arrowImage.setOrigin(arrowImage.getWidth() / 2, arrowImage.getHeight() / 2);
		arrowImage.setRotation(180);
		arrowImage.setPosition(character.getX() + unit * 1, character.getY() + unit * 3.1f);
		arrowImage.setVisible(false);
		animateArrow();
		addListeners();

		// Widens the text background's padding by 15 on each side and 5 top and bottom. Each call
		// adds to the current insets rather than setting them.
		Label.LabelStyle style = label.getStyle();
		style.background.setLeftWidth(style.background.getLeftWidth() + 15);
		style.background.setRightWidth(style.background.getRightWidth() + 15);
		style.background.setTopHeight(style.background.getTopHeight() + 5);
		style.background.setBottomHeight(style.background.getBottomHeight() + 5);
		stage.addActor(labelContainer);
		stage.addActor(character);
		stage.addActor(punchImage);
		stage.addActor(arrowImage);
		// Text is typing, so taps on the character skip it. Nothing is hit yet and advancing is
		// allowed.
		state.tutorialActive = true;
		state.blocked = false;
		state.overlayVisible = false;
	}

	/**
	 * Builds the right-hand hint: a one-unit finger centred at 70% of the width and half the
	 * height, with a half-unit touch circle near the fingertip. The circle is added first so it
	 * draws beneath the finger.
	 */
	public void showRightFinger() {
		Drawable fingerDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("finger")));
		Drawable circleDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("touch_circle")));
		fingerRight = new Image(fingerDrawable);
		fingerRight.setSize(unit, unit);
		fingerRight.setPosition(worldWidth * 0.7f - fingerRight.getWidth() / 2, worldHeight * 0.5f - fingerRight.getHeight() / 2);
		touchCircle = new Image(circleDrawable);
		touchCircle.setSize(unit * .5f, unit * .5f);
		// With unit 48 the circle is 24 square. It sits 15.84 left of the finger's centre, and its
		// top is just above the finger's top edge.
		touchCircle.setPosition(fingerRight.getX() + fingerRight.getWidth() / 2 - touchCircle.getWidth() * .66f,
				fingerRight.getY() + fingerRight.getHeight() - touchCircle.getHeight() * .95f);
		touchCircle.setVisible(false);
		stage.addActor(touchCircle);
		stage.addActor(fingerRight);
		animateRightFinger();
	}

	/**
	 * One loop performs four swipes: right, down, up, left, each by one unit. Every swipe is a 0.1
	 * s press (scale −0.2), a 0.2 s move during which the touch circle is shown and moves with the
	 * finger, a 0.1 s release, and a 0.5 s pause done as a zero move. The moves and scales cancel
	 * out, so each 3.6 s cycle ends where it started.
	 */
	public void animateRightFinger() {
		RepeatAction action = new RepeatAction();

		action.setAction(Actions.sequence(
				Actions.scaleBy(-0.2f, -0.2f, 0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(true);
						touchCircle.addAction(Actions.moveBy(unit, 0, 0.2f));
					}
				}),
				Actions.moveBy(unit, 0, 0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(false);
					}
				}),
				Actions.scaleBy(0.2f, 0.2f, 0.1f),
				Actions.moveBy(0, 0, 0.5f),
				Actions.scaleBy(-0.2f, -0.2f, 0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(true);
						touchCircle.addAction(Actions.moveBy(0, -unit, 0.2f));
					}
				}),
				Actions.moveBy(0, -unit, 0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(false);
					}
				}),
				Actions.scaleBy(0.2f, 0.2f, 0.1f),
				Actions.moveBy(0, 0, 0.5f),
				Actions.scaleBy(-0.2f, -0.2f, 0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(true);
						touchCircle.addAction(Actions.moveBy(0, unit, 0.2f));
					}
				}),
				Actions.moveBy(0, unit, 0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(false);
					}
				}),
				Actions.scaleBy(0.2f, 0.2f, 0.1f),
				Actions.moveBy(0, 0, 0.5f),
				Actions.scaleBy(-0.2f, -0.2f, 0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(true);
						touchCircle.addAction(Actions.moveBy(-unit, 0, 0.2f));
					}
				}),
				Actions.moveBy(-unit, 0, 0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(false);
					}
				}),
				Actions.scaleBy(0.2f, 0.2f, 0.1f),
				Actions.moveBy(0, 0, 0.5f)
		));
		action.setCount(RepeatAction.FOREVER);
		fingerRight.addAction(action);
	}

	/**
	 * Same as showRightFinger, but the finger is centred at 20% of the width.
	 */
	public void showLeftFinger() {
		Drawable fingerDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("finger")));
		Drawable circleDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("touch_circle")));
		fingerLeft = new Image(fingerDrawable);
		fingerLeft.setSize(unit, unit);
		fingerLeft.setPosition(worldWidth * 0.2f - fingerLeft.getWidth() / 2, worldHeight * 0.5f - fingerLeft.getHeight() / 2);
		touchCircle = new Image(circleDrawable);
		touchCircle.setSize(unit * .5f, unit * .5f);
		touchCircle.setPosition(fingerLeft.getX() + fingerLeft.getWidth() / 2 - touchCircle.getWidth() * .66f,
				fingerLeft.getY() + fingerLeft.getHeight() - touchCircle.getHeight() * .95f);
		touchCircle.setVisible(false);
		stage.addActor(touchCircle);
		stage.addActor(fingerLeft);
		animateLeftFinger();
	}

	/**
	 * Plays the same four-swipe, 3.6 s loop as animateRightFinger, on the left finger.
	 */
	public void animateLeftFinger() {
		RepeatAction action = new RepeatAction();

		action.setAction(Actions.sequence(
				Actions.scaleBy(-0.2f, -0.2f, 0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(true);
						touchCircle.addAction(Actions.moveBy(unit, 0, 0.2f));
					}
				}),
				Actions.moveBy(unit, 0, 0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(false);
					}
				}),
				Actions.scaleBy(0.2f, 0.2f, 0.1f),
				Actions.moveBy(0, 0, 0.5f),
				Actions.scaleBy(-0.2f, -0.2f, 0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(true);
						touchCircle.addAction(Actions.moveBy(0, -unit, 0.2f));
					}
				}),
				Actions.moveBy(0, -unit, 0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(false);
					}
				}),
				Actions.scaleBy(0.2f, 0.2f, 0.1f),
				Actions.moveBy(0, 0, 0.5f),
				Actions.scaleBy(-0.2f, -0.2f, 0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(true);
						touchCircle.addAction(Actions.moveBy(0, unit, 0.2f));
					}
				}),
				Actions.moveBy(0, unit, 0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(false);
					}
				}),
				Actions.scaleBy(0.2f, 0.2f, 0.1f),
				Actions.moveBy(0, 0, 0.5f),
				Actions.scaleBy(-0.2f, -0.2f, 0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(true);
						touchCircle.addAction(Actions.moveBy(-unit, 0, 0.2f));
					}
				}),
				Actions.moveBy(-unit, 0, 0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchCircle.setVisible(false);
					}
				}),
				Actions.scaleBy(0.2f, 0.2f, 0.1f),
				Actions.moveBy(0, 0, 0.5f)
		));
		action.setCount(RepeatAction.FOREVER);
		fingerLeft.addAction(action);
	}

	public void buildTexts() {
		texts = new String[11];
		for (int i = 0; i < texts.length; i++) {
			// Reads keys tutorial1 to tutorial11 from the bundle, with no format arguments.
			texts[i] = bundle.format("tutorial" + (i + 1));
		}
	}

	/**
	 * Resets per-step state: it restarts the text, re-allows a label skip, restores the unhit
	 * character, and clears blocked and overlayVisible so the next hit can advance again.
	 */
	public void setStep(int step) {
		this.step = step;
		label.setText(texts[step - 1]);
		label.restart();
		skipRequested = false;
		setLabelVisible(true);
		character.setDrawable(characterDrawable);
		state.blocked = false;
		state.overlayVisible = false;
		state.tutorialActive = true;

		if (step == 2) stageTwo = true;
		if (step == 4) stageFour = true;
		// Zeroing elapsed keeps time left over from the previous step from triggering an immediate
		// advance.
		elapsed = 0;

		if (step == 2) {
			showRightFinger();
		}

		// Hides the right finger on every step other than 2, and the left finger on every step
		// other than 4. The null checks cover fingers that were never built.
		setRightFingerVisible(step == 2);

		if (step == 4) {
			showLeftFinger();
		}
		setLeftFingerVisible(step == 4);
	}

	public void setRightFingerVisible(boolean visible) {
		if (fingerRight != null) {
			fingerRight.setVisible(visible);
			touchCircle.setVisible(visible);
		}
	}

	public void setLeftFingerVisible(boolean visible) {
		if (fingerLeft != null) {
			fingerLeft.setVisible(visible);
			touchCircle.setVisible(visible);
		}
	}

	/**
	 * The label and the character are shown and hidden together.
	 */
	public void setLabelVisible(boolean visible) {
		label.setVisible(visible);
		character.setVisible(visible);
	}

	/**
	 * Waits 0.8 s on step 1 and 2.6 s on later steps. When the timer fires, the arrow appears only
	 * if the text has still ended and the character has not been hit in the meantime.
	 */
	public void scheduleArrow() {
		float delay = step == 1 ? .8f : 2.6f;
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				System.out.println("tutorial delayed showing!!");
				if (label.hasEnded() && !state.overlayVisible)
					arrowImage.setVisible(true);
			}
		}, delay);
	}

	/**
	 * Setting blocked first stops update from calling advance again on later frames, because
	 * elapsed is not reset here. Only step 1 continues inside the overlay, through setStep(2),
	 * which clears blocked. Every other step hands control to WorldScreen and leaves blocked set.
	 */
	public void advance() {
		state.blocked = true;
		stageFour = false;
		stageTwo = false;
		punchImage.setVisible(false);
		switch (step) {
			case 1:
				setStep(2);
				break;
			// Steps 2 and 6 to 11 end the tutorial and start play. Steps 6 to 11 also store a
			// settings flag first.
			case 2:
				state.startPlay();
				state.tutorialDone = true;
				break;
			// Steps 3 and 4 begin a new level.
			case 3:
				state.startNewLevel();
				break;
			case 4:
				state.startNewLevel();
				break;
			// Step 5 only records level progress. It neither starts play nor marks the tutorial
			// done.
			case 5:
				state.recordLevelProgress(1);
				break;
			case 6:
				game.settings.setWorld2Tutored(true);
				state.startPlay();
				state.tutorialDone = true;
				break;
			case 7:
				game.settings.setWorld3Tutored(true);
				state.startPlay();
				state.tutorialDone = true;
				break;
			case 8:
				game.settings.setWorld4Tutored(true);
				state.startPlay();
				state.tutorialDone = true;
				break;
			case 9:
				game.settings.setWorld5Tutored(true);
				state.startPlay();
				state.tutorialDone = true;
				break;
			case 10:
				game.settings.setWorld6Tutored(true);
				state.startPlay();
				state.tutorialDone = true;
				break;
			case 11:
				game.settings.setWorld8Tutored(true);
				state.startPlay();
				state.tutorialDone = true;
				break;
		}
	}

	/**
	 * Called every frame. Example: at 60 fps, delta is about 0.0167 s, so elapsed passes 0.5 about
	 * 31 frames after the hit, and then advance runs once.
	 */
	public void update(float delta) {
		Logger.log("visible", state.overlayVisible && !state.blocked);
		// The punch mark is visible only between the hit and advance, because advance sets
		// blocked.
		punchImage.setVisible(state.overlayVisible && !state.blocked);
		if (state.overlayVisible)
			elapsed += delta;
		if (elapsed > 0.5f && !state.blocked)
			advance();
	}
}

/*
 * Runs a libGDX game whose screen changes can cross-fade through off-screen frame buffers. A
 * caller first hands startTransition a renderer and duration, then calls setScreen, which parks
 * the new screen as nextScreen and starts the timer. Each render then draws both screens into the
 * two buffers and passes them to the renderer. Once the elapsed time reaches the duration, render
 * swaps the screens and notifies the listeners.
 */
package app.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Array;

import game.core.Logger;

public class FadingGame extends Game {
	public int viewWidth, viewHeight;
	public SpriteBatch batch;
	protected FrameBuffer smallBuffer, fullBuffer;
	protected Screen nextScreen;

	private boolean transitioning;
	private float transitionDuration, transitionElapsed;
	private TransitionRenderer transition;

	private final Array<TransitionListener> listeners;

	public FadingGame() {
		super();
		Logger.log("constr in FadingGame");
		listeners = new Array<TransitionListener>();
	}

	private void endListeners() {
		for (TransitionListener listener : listeners) {
			listener.onTransitionEnd();
		}
	}

	private void startListeners() {
		for (TransitionListener listener : listeners) {
			listener.onTransitionStart();
		}
	}

	public void addListener(TransitionListener listener) {
		listeners.add(listener);
	}

    public void onTransitionDone() {
    }

	@Override
	public void create() {
		Logger.log("create in FadingGame");
		batch = new SpriteBatch();
		// The small buffer starts at half the window size; resize later recreates both buffers at
		// the full new size.
		smallBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, false);
		fullBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		Logger.log("widths", Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	@Override
	public void dispose() {
		if (screen != null) {
			screen.hide();
		}

		if (nextScreen != null) {
			nextScreen.hide();
		}

		smallBuffer.dispose();
		fullBuffer.dispose();
	}
	/**
	 * Only stores the renderer and duration; the transition itself begins at the next setScreen,
	 * which sets the transitioning flag. The call is refused while a transition is running.
	 */
	public boolean startTransition(TransitionRenderer transition, float duration) {
		if (transitioning) {
			return false;
		}

		this.transition = transition;

		this.transitionDuration = duration;

		return true;
	}
	@Override
	public Screen getScreen() {
		return screen;
	}

	@Override
	public void pause() {
		if (screen != null) {
			screen.pause();
		}

		if (nextScreen != null) {
			nextScreen.pause();
		}
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();

		if (nextScreen != null) {
			// Completion check: with duration 1.0 and frames of 0.4 s, elapsed goes 0, 0.4, 0.8,
			// 1.2, so the swap happens on the fourth frame.
			if (transitioning && transitionElapsed >= transitionDuration) {
				screen.hide();

				screen = nextScreen;

				screen.resume();

				transitioning = false;

				nextScreen = null;

				endListeners();

				transition = null;
			} else {
				// With a pending screen but no renderer, nothing is drawn this frame, because the
				// return below still runs.
				if (transition != null) {
					batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

					// render current screen to small buffer
					Logger.log("before drawing trans current");
					smallBuffer.begin();
					screen.render(delta);
					smallBuffer.end();
					Logger.log("before drawing trans next");

					fullBuffer.begin();
					nextScreen.render(delta);
					fullBuffer.end();

					// Fraction of the transition completed; elapsed 0.25 of 1.0 gives progress
					// 0.25.
					float transitionProgress = transitionElapsed / transitionDuration;

					// Scale factors map the view size onto the window, e.g. viewWidth 480 over a
					// 960-pixel window gives 0.5.
					transition.draw(batch, smallBuffer.getColorBufferTexture(), fullBuffer.getColorBufferTexture(),
							(float) this.viewWidth / (float) Gdx.graphics.getWidth(), (float) this.viewHeight / (float) Gdx.graphics.getHeight(),
							transitionProgress);
					Logger.log("after use of batch");
					transitionElapsed += delta;
				}
				return;
			}
		}
		screen.render(delta);
	}

	@Override
	public void resize(int width, int height) {
		if (screen != null) {
			screen.resize(width, height);
		}

		if (nextScreen != null) {
			nextScreen.resize(width, height);
		}

		// Old buffers are released before new ones replace them at the new size.
		smallBuffer.dispose();
		fullBuffer.dispose();

		smallBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
		fullBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
	}

	@Override
	public void resume() {
		if (screen != null) {
			screen.resume();
		}

		if (nextScreen != null) {
			nextScreen.resume();
		}
	}

	@Override
	public void setScreen(final Screen newScreen) {

		// show runs before any branch, so a screen that becomes nextScreen is already shown while
		// the old one still renders.
		newScreen.show();

		if (transitioning) {
			Gdx.app.log(FadingGame.class.getSimpleName(), "Changed Screen while transition in progress");
		}

		if (screen != null) {
			// Both screens are paused for the whole transition; the new one is resumed only when
			// render completes the swap.
			if (transition != null) {
				nextScreen = newScreen;

				screen.pause();
				nextScreen.pause();

				transitionElapsed = 0.0f;

				transitioning = true;

				startListeners();
			} else {
				screen.hide();

				screen = newScreen;
			}
		} else {
			screen = newScreen;
		}

		// Resizes the active screen, which during a transition is still the old one.
		screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
}

/*
 * Stand-in for the device around AndroidLauncher under Robolectric: the GL thread (frames at 60 per
 * second of Robolectric's clock on a 1280x720 surface), the touchscreen, the back key, and what the
 * phone shows of the app (activities it starts, toasts).
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.melrator.AndroidLauncher;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Device {
    public static final int WIDTH = 1280, HEIGHT = 720;
    /**
     * A frame advances Robolectric's clock by a fixed 1e9 / 60 = 16,666,666 ns, so sixty frames
     * come to 999,999,960 ns, just under one second; a real device's frame times vary.
     */
    private static final Duration FRAME = Duration.ofNanos(1_000_000_000L / 60);

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;
    public final AndroidGraphics graphics;
    /** Activities the app started and toasts it showed, in order, as printed lines. */
    public final List<String> events = new ArrayList<>();
    public final List<Intent> startedActivities = new ArrayList<>();
    private int toasts;

    public Device() {
        // Every media source reports a length of 1000 ms and no preparation delay, whatever its
        // real length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        Gdx.gl = Gdx.gl20 = StandInGL.GL;
        graphics.setGL20(StandInGL.GL);
        graphics.onSurfaceChanged(StandInGL.GL10, WIDTH, HEIGHT);
        collect();
    }

    /** Advances the clock by one frame, runs the main thread's due work and renders. */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        // Renders on the calling thread, where a device's GLSurfaceView renders on its own GL
        // thread.
        graphics.onDrawFrame(StandInGL.GL10);
        collect();
    }

    public void wait(float seconds) {
        for (int i = 0; i < Math.round(seconds * 60); i++) {
            frame();
        }
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    public void swipe(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frame();
        for (int i = 1; i <= 6; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 6f, y1 + (y2 - y1) * i / 6f);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frame();
    }

    /** The app goes to the background; returns once its GL thread has run the game's pause. */
    public void pause() throws InterruptedException {
        controller.pause();
        CountDownLatch done = new CountDownLatch(1);
        ((GLSurfaceView) launcher.gameView).queueEvent(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }

    public void back() {
        launcher.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frame();
        launcher.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event has a down time equal to its event time and carries a single pointer, where
        // a device keeps the gesture's first down time on later moves and the up.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        launcher.gameView.dispatchTouchEvent(event);
        event.recycle();
    }

    private void collect() {
        Intent intent;
        while ((intent = shadowOf(launcher).getNextStartedActivity()) != null) {
            startedActivities.add(intent);
            events.add("activity: action=" + intent.getAction() + " data=" + intent.getData()
                    + " component=" + (intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        }
        while (toasts < ShadowToast.shownToastCount()) {
            toasts++;
            events.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The current screen's class, then each visible actor of the stages that take input. */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        lines.add("screen: " + launcher.gameCore.getScreen().getClass().getName());
        for (Stage stage : stages(Gdx.input.getInputProcessor(), new ArrayList<>())) {
            list(stage, stage.getRoot(), lines);
        }
        return lines;
    }

    private static List<Stage> stages(InputProcessor processor, List<Stage> found) {
        if (processor instanceof Stage) {
            found.add((Stage) processor);
        } else if (processor instanceof InputMultiplexer) {
            for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) {
                stages(p, found);
            }
        }
        return found;
    }

    private static void list(Stage stage, Group group, List<String> lines) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) {
                continue;
            }
            Vector2 centre = stage.stageToScreenCoordinates(
                    actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            Object label = actor instanceof Label ? ((Label) actor).getText()
                    : actor instanceof TextButton ? ((TextButton) actor).getText() : actor.getUserObject();
            Class<?> type = actor.getClass().isAnonymousClass() ? actor.getClass().getSuperclass() : actor.getClass();
            lines.add(String.format("  %s \"%s\" at %d %d", type.getSimpleName(), label == null ? "" : label.toString().replace("\n", "\\n"),
                    Math.round(centre.x), Math.round(centre.y)));
            if (actor instanceof Group && !(actor instanceof TextButton)) {
                list(stage, (Group) actor, lines);
            }
        }
    }
}

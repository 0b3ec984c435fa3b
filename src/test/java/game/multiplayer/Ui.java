/*
 * Helpers for the screen tests: prefs seeds the stored settings, field reads a private field by
 * reflection, find walks a scene2d actor tree, and tap turns an actor's centre into screen
 * coordinates for the device. dialog polls the stage for an OptionDialog while advancing frames.
 * press finds a button inside a dialog by its text, taps it and runs one frame so the click takes
 * effect. prefs only returns the editor, so the caller still has to commit or apply it.
 */
package game.multiplayer;

import android.content.SharedPreferences;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.Predicate;

import device.Device;

/** Finds the game's actors and taps them on the device, for the screen tests. */
public final class Ui {
    private Ui() {
    }

    /** The stored settings before the app starts; the language is already chosen. */
    public static SharedPreferences.Editor prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).edit()
                .putBoolean("LANGUAGE_CHOSEN", true);
    }

    /**
     * Looks in the owner's own class first, then in each superclass in turn. If no class up to the
     * root declares the name, the last NoSuchFieldException is rethrown.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /**
     * Taps the centre of the actor: a 200×80 button gives the local point (100, 40), which is
     * mapped to stage and then to screen coordinates. The actor must be on a stage, or getStage
     * returns null.
     */
    public static void tap(Device device, Actor actor) {
        Vector2 at = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        device.tap(at.x, at.y);
    }

    /**
     * Searches depth first: each child is tested before its own children. It returns the first
     * match, or null when nothing in the tree matches.
     */
    public static Actor find(Group group, Predicate<Actor> test) {
        for (Actor actor : group.getChildren()) {
            if (test.test(actor)) {
                return actor;
            }
            if (actor instanceof Group) {
                Actor found = find((Group) actor, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The open dialog; one that shows itself on the next timer tick is waited for. */
    public static OptionDialog dialog(Device device, Stage stage) throws InterruptedException {
        // Tries up to 100 times, running one frame and sleeping 5 ms between tries. If no dialog
        // appears, it returns null.
        for (int i = 0; i < 100; i++) {
            Actor dialog = find(stage.getRoot(), a -> a instanceof OptionDialog);
            if (dialog != null) {
                return (OptionDialog) dialog;
            }
            device.frame();
            Thread.sleep(5);
        }
        return null;
    }

    /**
     * The button text must match exactly. Otherwise find returns null and the tap fails.
     */
    public static void press(Device device, OptionDialog dialog, String text) {
        tap(device, find(dialog, a -> a instanceof TextButton && ((TextButton) a).getText().toString().equals(text)));
        device.frame();
    }
}

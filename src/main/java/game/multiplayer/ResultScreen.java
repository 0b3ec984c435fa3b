/*
 * Dialog shown when a round ends. It picks its message from the owner's type and the flag, then
 * waits for a button. result routes the button's object: "menu" goes to exitToMenu, and anything
 * else to a replay that disposes the owner and starts a new world or multiplayer screen.
 */
package game.multiplayer;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.I18NBundle;

import game.core.ScreenNavigator;

/**
 * The dialog after a lost round or a finished multiplayer game. It shows itself on the HUD stage
 * with what happened, and offers to play again or to go back to the menu. flag is timeUp on a
 * world screen (time ran out, or else the player was hit) and lumeLost in multiplayer.
 */
public class ResultScreen extends Dialog {
    private final PlayScreen owner;

    public ResultScreen(PlayScreen owner, Stage stage, boolean flag) {
        super("", owner.skin, "dialog");
        this.owner = owner;
        I18NBundle bundle = owner.strings;
        String message;
        if (owner instanceof WorldScreen) {
            // stonesCleared is passed as the format argument for both world messages.
            message = bundle.format(flag ? "resultTimeUp" : "resultHit", ((WorldScreen) owner).stonesCleared);
        } else {
            message = bundle.format(flag ? "resultGrumeWins" : "resultLumeWins");
        }
        text(new Label(message, owner.skin, "gothic"));
        // The second argument is the object that result receives when this button is pressed.
        button(bundle.format("resultReplay"), "replay");
        button(bundle.format("resultMenu"), "menu");
        show(stage);
    }

    /**
     * Replay disposes this screen before it builds the next one, so the old screen's dispose
     * doesn't stop the music the new one starts. A world is replayed as the auto replay does.
     */
    @Override
    protected void result(Object object) {
        if ("menu".equals(object)) {
            owner.exitToMenu();
        } else if (owner instanceof WorldScreen) {
            WorldScreen world = (WorldScreen) owner;
            world.dispose();
            // An endless run restarts at its own level; any other run goes back to level 1.
            ScreenNavigator.changeScreen(world.game, world.mode, world.endless ? world.level : 1, world.endless);
        } else {
            owner.dispose();
            owner.game.setScreen(new MultiplayerScreen(owner.game));
        }
    }
}

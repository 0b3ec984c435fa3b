/*
 * Wraps one tutorial step as a small table holding a picture beside its check box, and attaches
 * that table to the dialog's content table as soon as it is constructed.
 */
package app.tutorial;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.game.LumeGame;

public class OptionCard {
    public Table table;
    TutorialDialog dialog;

    private LumeGame game;
    private Image image;
    private CheckBox checkBox;

    private final float size;

    public OptionCard(LumeGame game, TutorialDialog dialog, Image image, CheckBox checkBox) {
        this.dialog = dialog;
        this.game = game;
        this.image = image;
        this.checkBox = checkBox;

        // With size 48, the image cell is 96 by 48 and the check box cell is 48 by 48.
        size = 4 * 12;

        build();
    }

    public void build() {
        table = new Table();

        table.add(image).width(size * 2).height(size).colspan(2).pad(6).padLeft(10);
        table.add(checkBox).size(size).colspan(1).padLeft(6);

        // Each call builds and attaches a new table; the field then refers only to the newest one.
        dialog.getContentTable().add(table).fillX();
    }
}

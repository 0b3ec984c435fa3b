package hud;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.game.LumeGame;

import game.multiplayer.MultiplayerScreen;

/** The multiplayer HUD that shows the lives, hearts and bomb signs of both players.
 * */
public class ScoreScreen extends StageScreen {
    public Image  leftBombSign,rightBombSign;
    /**
     * Heart images of the left and right player
     * */
    public Image[] leftHearts,rightHearts;

    private Drawable[] bombDrawables;
    /**
     * Left and right scores positioned at the top of the stage
     * */
    public Label leftLives,rightLives;

    /**
     * The multiplayer screen whose state this HUD shows.
     * */
    private MultiplayerScreen levelState;
    /**
     * Creates the heart arrays of both players and builds the stage.
     * */
    public ScoreScreen(SpriteBatch batch, LumeGame game, MultiplayerScreen owner) {
        // The heart arrays must exist and levelState must be set before initStage, because
        // buildActors and buildIcons read them.
        super(batch, game, owner);
        levelState = owner;
        leftHearts = new Image[3];
        rightHearts = new Image[3];

        initStage(batch);
    }

    @Override
    public void buildActors() {
        TextureRegionDrawable clockDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("clock_hud")));
        Image clock = new Image(clockDrawable);
        clock.setSize(cellSize * 0.6f, cellSize * 0.6f);

        leftLives = new Label(String.valueOf(levelState.lumeLives), skin, "hud");
        // The left label is centred 2 cells left of the middle, at 384 - 96 = 288 on a 768-wide
        // world, minus half its width.
        leftLives.setPosition(viewport.getWorldWidth()/ 2 - cellSize * 2 - leftLives.getWidth()/2,hudTopY - leftLives.getHeight()/2);

        rightLives = new Label(String.valueOf(levelState.grumeLives), skin,"hud");
        rightLives.setPosition(viewport.getWorldWidth()/ 2 + cellSize * 2 - rightLives.getWidth()/2,hudTopY - rightLives.getHeight()/2);
        stage.addActor(leftLives);
        stage.addActor(rightLives);
    }

    @Override
    public void buildIcons() {

        TextureRegionDrawable heartDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("heart")));
        for (int i = 0 ; i < leftHearts.length; i ++)
        {
            leftHearts[i] = new Image(heartDrawable);
            leftHearts[i].setSize(cellSize * 0.8f, cellSize * 0.8f);
            // Left hearts sit at x = 48, 96 and 144. Right hearts sit at 720, 672 and 624,
            // mirroring them from the right edge.
            leftHearts[i].setPosition(cellSize + i * cellSize, iconRowY-leftHearts[i].getHeight()/2);
            stage.addActor(leftHearts[i]);
            rightHearts[i] = new Image(heartDrawable);
            rightHearts[i].setSize(cellSize * 0.8f, cellSize  * 0.8f);
            rightHearts[i].setPosition(viewport.getWorldWidth() - cellSize - i * cellSize, iconRowY-leftHearts[i].getHeight()/2);
            stage.addActor(rightHearts[i]);

        }

        // bomb-sign stage 0..3 drawables (assets: bomb_sign03..bomb_sign33)
        bombDrawables = new Drawable[4];
        for (int s = 0; s < bombDrawables.length; s++) {
            // Names are built as "bomb_sign" + stage + "3", which gives bomb_sign03 up to
            // bomb_sign33.
            String name = "bomb_sign" + s + "3";          // bomb_sign03, bomb_sign13, ...
            bombDrawables[s] = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion(name)));
        }

        leftBombSign = new Image(bombDrawables[0]);
        leftBombSign.setSize(cellSize * 0.8f, cellSize * 0.8f);
        leftBombSign.setPosition(cellSize * 5 - leftBombSign.getWidth() / 2, iconRowY - leftBombSign.getHeight() / 2);
        stage.addActor(leftBombSign);

        rightBombSign = new Image(bombDrawables[0]);
        rightBombSign.setSize(cellSize * 0.8f, cellSize * 0.8f);
        rightBombSign.setPosition(viewport.getWorldWidth() - cellSize * 5 - rightBombSign.getWidth() / 2, iconRowY - rightBombSign.getHeight() / 2);
        stage.addActor(rightBombSign);
    }
    /** Updates the score labels from the current game state.
     * @param delta frame delta time from the level loop
     * */
    public void updateHud(float delta) {


        this.rightLives.setText(String.valueOf(levelState.grumeLives));
        this.leftLives.setText(String.valueOf(levelState.lumeLives));

    }

    /**
     * Shows the bomb sign stage of each player, from 0 up to 3.
     * */
    public void updateBombSigns() {
        // swap stage sprites
        int lStage = Math.min(levelState.lumeCount, 3); // 0..3
        int rStage = Math.min(levelState.grumeCount, 3);

        // enlarge the bomb signs that reached the last stage
        float leftScale  = (lStage == 3) ? 1.15f : 1f;
        float rightScale = (rStage == 3) ? 1.15f : 1f;
        leftBombSign.setDrawable(bombDrawables[lStage]);
        rightBombSign.setDrawable(bombDrawables[rStage]);
        leftBombSign.setScaleX(leftScale);
        leftBombSign.setScaleY(leftScale);
        rightBombSign.setScaleX(rightScale);
        rightBombSign.setScaleY(rightScale);
    }
    /**
     * Updates the lives labels and removes the heart of a lost life.
     * */
    public void refreshHearts() {
        leftLives.setText(String.valueOf(levelState.lumeLives));
        rightLives.setText(String.valueOf(levelState.grumeLives));
        // hide the heart at the index of the remaining lives
        if(levelState.lumeLives < 3) {
            leftHearts[levelState.lumeLives].setVisible(false);
            leftHearts[levelState.lumeLives].remove();
        }
        if(levelState.grumeLives < 3){
            rightHearts[levelState.grumeLives].setVisible(false);
            rightHearts[levelState.grumeLives].remove();}
    }


}

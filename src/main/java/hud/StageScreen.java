package hud;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import game.core.Logger;

import app.game.LumeGame;

import game.multiplayer.PlayScreen;
import game.multiplayer.WorldScreen;

/**
 * The StageScreen is a parent class of the HUD stages, such as {@link ScoreScreen}
 * */
public abstract class StageScreen implements Disposable {
    public Viewport viewport;
    public Stage stage;
    protected Skin skin;
    protected LumeGame game;
    protected float hudTopY;
    protected float iconRowY;
    protected float cellSize;
    public Image leftImage, rightImage;
    public Image[] borderImages;

    protected PlayScreen owner;
    public TutorialOverlay levelData;
    public boolean active=true;
    public Image topLeftCorner, topRightCorner;
    public Sprite leftSprite, rightSprite;
    public Drawable sideDrawable, topDrawable;
    public boolean compact;
    public int borderCount;

    /** Creates the HUD viewport and sets the cell size.
     * @param batch LibGDX sprite batch
     * @param game main game instance
     * @param owner screen or level that owns this HUD
     * */
    public StageScreen(SpriteBatch batch, LumeGame game, PlayScreen owner) {
        this.game=game;
        this.owner = owner;
        // The minimum world is 768 by 432 units. ExtendViewport may grow one axis to fit the
        // screen's aspect ratio, so world width and height can exceed these numbers.
        viewport = new ExtendViewport(32*24,32*13.5f,new OrthographicCamera());
        // The cell size is 48 world units, and all border and icon layout is measured in cells.
        this.cellSize = 32 * 1.5f;
    }

    public void initSideSprites(){
        // store mode at the top of the method
        int mode;
        if(owner instanceof WorldScreen) {mode = ((WorldScreen) owner).mode;}
        else mode = 1;
        // Only a WorldScreen in mode 2 or 5 is compact. Any other owner is treated as mode 1 and
        // never compact.
        compact = owner instanceof WorldScreen && (mode == 2 || mode ==5);
        if(compact) {
            // This lowers the 20 set in buildHud. It must happen before createBorderImages, which
            // sizes the array from borderCount.
            borderCount = 4;

            new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("w"+ mode + "_down")));
            TextureRegion bigLeft = new TextureRegion(game.assets.getAtlas().findRegion("w" + mode + "_down"));
            leftSprite = new Sprite(bigLeft);
            // Side sprites are sized in units of 32. With a 48 cell they measure 9 by 4.5, and on
            // a 768-wide world the right one sits at x = 24 - 9 = 15.
            leftSprite.setSize(6 * cellSize / 32,  3 * cellSize / 32);
            leftSprite.setPosition(0, 0);

            rightSprite = new Sprite(bigLeft);
            rightSprite.setSize(6 * cellSize / 32,  3 * cellSize / 32);
            rightSprite.flip(true, false);
            rightSprite.setPosition(viewport.getWorldWidth() / 32 - rightSprite.getWidth(), 0);
        }
    }
    public void buildHud(){
        int mode;
        // determine mode first
        if(owner instanceof WorldScreen) mode = ((WorldScreen) owner).mode;
        else mode = 1; // default to world 1

        Logger.log("gameWorld", mode);

        // normalize for texture lookups only
        int texMode;
        // Modes 1 to 6 keep their own textures, while 0 and values above 6 use the w1 textures.
        if(mode <= 6 && mode != 0) texMode = mode;
        else texMode = 1;
        sideDrawable = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("w" + texMode + "_el")));
        topDrawable  = new TextureRegionDrawable(new TextureRegion(game.assets.getAtlas().findRegion("w" + texMode + "_top")));
        borderCount = 20;
        // The order matters: borderCount is reset, compact may lower it, and only then are the
        // borders created.
        initSideSprites();
        layoutBorders();
        this.topLeftCorner =new Image(topDrawable);
        this.topRightCorner =new Image(topDrawable);
        // Each top corner spans 37.5% of the width. On a 768-wide world that is 288 units each,
        // leaving a 192-unit gap in the middle.
        topLeftCorner.setSize(viewport.getWorldWidth()*0.375f,cellSize);
        topLeftCorner.setPosition(0,viewport.getWorldHeight()-cellSize);
        topRightCorner.setSize(viewport.getWorldWidth()*0.375f,cellSize);
        topRightCorner.setPosition(viewport.getWorldWidth()-topRightCorner.getWidth(),viewport.getWorldHeight()-cellSize);

        for(int i=0; i<borderImages.length; i++)
            stage.addActor(borderImages[i]);
        stage.addActor(topLeftCorner);
        stage.addActor(topRightCorner);
    }
    public void initStage(SpriteBatch batch) {
        // These use the fixed 432 height, not the viewport's world height. That gives 408 and
        // 406.56.
        this.hudTopY=32*13.5f-(cellSize*0.5f);
        this.iconRowY=32 * 13.5f - (cellSize * 0.53f);
        Logger.log("viewportheight",viewport.getWorldHeight());
        stage=new Stage(viewport,batch);
        // Actors are added to the stage from createStage, so it must run before buildHud. The skin
        // must be set before buildActors uses it.
        createStage();
        skin=game.assets.getSkin();
        buildHud();
        buildActors();
        buildIcons();
    }
    public abstract void buildActors();
    @Override
    public void dispose() {
        stage.dispose();
    }

    /**This method places the borders along the outside edge of the HUD **/
    public void layoutBorders() {
        // create the border images
        createBorderImages();
        // size of the first border image, not used further
        float w = borderImages[0].getWidth();
        float h = borderImages[0].getHeight();
        // the two side rows below the top bar
        for(int i = 0; i <= 1; i ++) {
            // borderImages[i*2] = left,     borderImages[i*2+1] = right
            borderImages[i*2 + 0].setPosition(0                                 , viewport.getWorldHeight() - cellSize * (i + 2));
            // Indices 0 to 3 fill the two rows under the top bar. In compact mode these are the
            // only borders.
            borderImages[i*2 + 1].setPosition(viewport.getWorldWidth() - cellSize, viewport.getWorldHeight() - cellSize * (i + 2));
        }
        if(! compact ){
            // lower side pieces, 3 iterations
            for(int i = 0; i <= 2; i ++) {
                // Indices 4 to 9 stack upward from y 0 on both sides.
                borderImages[i*2 + 4].setPosition(0                                 , cellSize * i);
                borderImages[i*2 + 5].setPosition(viewport.getWorldWidth() - cellSize, cellSize * i);
            }
            // bottom row, 5 iterations from each side
            for(int i = 0; i <= 4; i++) {
                // Indices 10 to 19 fill the bottom row, left from x = 48 to 240 and right from 672
                // down to 480 on a 768-wide world. This needs borderCount to be at least 20.
                borderImages[i*2 + 10].setPosition(cellSize * (i+1),                    0);
                borderImages[i*2 + 11].setPosition(viewport.getWorldWidth() - cellSize * (i+2),        0);
            }
        }
    }

    /** Builds the HUD icon actors that match the created border positions. */
    public abstract void buildIcons();
    /** Creates the stage; the back key sends the owner screen back to the menu. **/
    public void createStage(){
        stage=new Stage(viewport,game.batch)
        {
            @Override
            public boolean keyDown (int keyCode){
                if (keyCode == Input.Keys.BACK) {
                    System.out.println("back pressed in stage2");
                    owner.exitToMenu();
                    // Returning true consumes the back key, so no other input handler sees it.
                    return true;
                }
                return super.keyDown(keyCode);
            }
        };

    }
    // init border images, each one cell in size
    public void createBorderImages(){
        borderImages=new Image[borderCount];
        for(int i = 0; i < borderImages.length; i++)
        {borderImages[i] = new Image(sideDrawable);
            borderImages[i].setSize(cellSize,cellSize);}
    }

}

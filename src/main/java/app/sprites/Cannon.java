/*
 * Draws and times twelve wall cannons, three on each side of the viewport, each with an idle, a
 * firing and a raised sprite. The constructor loads atlas regions and allocates every array before
 * it positions the sprites, so loadRegions must run before layoutSprites. activate marks one slot
 * as firing. update adds frame time to each active slot and, once the slot's timer passes its
 * threshold, resets its alphas and clears its flag. draw picks the idle or firing sprite for each
 * slot from that flag, and drawRaised adds the raised part only for active slots.
 */
package app.sprites;

import app.game.LumeGame;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import game.multiplayer.PlayScreen;

public class Cannon {

    private LumeGame game;

    private PlayScreen level;

    /**
     * One cannon is 48 units at atlas scale; every size and offset divides by 32, so a slot is 1.5
     * world units wide.
     */
    private float tileSize;

    /**
     * Indexed 0 to 2 along each wall; draw and drawRaised loop to northSprites.length for every
     * direction, so all twelve arrays must keep the same length.
     */
    public Sprite[] northSprites, eastSprites, southSprites, westSprites, northFireSprites,
            eastFireSprites, southFireSprites, westFireSprites, northRaisedSprites, eastRaisedSprites,
            southRaisedSprites, westRaisedSprites;

    /**
     * Row is direction minus one and column is the slot index. thresholds start at zero and are
     * only read here, so unless a caller fills them, an active slot clears on its first update
     * with a positive delta.
     */
    public float[][] timers, thresholds;

    /**
     * Same [direction - 1][index] layout as timers; true while a slot is firing.
     */
    public boolean[][] active;

    private TextureRegion northRegion, eastRegion, southRegion, westRegion,
            northFireRegion, eastFireRegion, southFireRegion, westFireRegion,
            northRaisedRegion, eastRaisedRegion, southRaisedRegion, westRaisedRegion;


    public Cannon(PlayScreen level, LumeGame game) {
        this.level = level;
        this.game = game;
        tileSize = 48f;
        loadRegions();
        layoutSprites();
    }

    // dir: 1 = north, 2 = east, 3 = south, 4 = west
    public void activate(int dir, int index) {
        // dir must be 1 to 4 and index 0 to 2. An unknown dir skips the switch but then fails on
        // the active array index, since dir 0 or 5 falls outside its four rows.
        switch (dir) {
            case 1:
                northSprites[index].setAlpha(0f);
                northFireSprites[index].setAlpha(1f);
                northRaisedSprites[index].setAlpha(1f);
                break;
            case 2:
                eastSprites[index].setAlpha(0f);
                eastFireSprites[index].setAlpha(1f);
                eastRaisedSprites[index].setAlpha(1f);
                break;
            case 3:
                southSprites[index].setAlpha(0f);
                southFireSprites[index].setAlpha(1f);
                southRaisedSprites[index].setAlpha(1f);
                break;
            case 4:
                westSprites[index].setAlpha(0f);
                westFireSprites[index].setAlpha(1f);
                westRaisedSprites[index].setAlpha(1f);
                break;
            default:
                break;
        }

        // draw and drawRaised choose what to draw from this flag. The timer is not reset here;
        // update zeroes it only when it expires.
        active[dir - 1][index] = true;
    }

    /**
     * Each slot sits 1.5 units past the previous one, starting half a player width left of (or
     * below) the screen centre. With a viewport 12 wide and a player 1.5 wide, the north and south
     * x values are 5.25, 6.75 and 8.25.
     */
    public void layoutSprites() {
        for (int i = 0; i < northSprites.length; i++) {
            northSprites[i] = new Sprite(northRegion);
            northSprites[i].setSize(tileSize / 32f, tileSize / 32f);
            // Subtracting the sprite's own height keeps its outer side flush with the top edge of
            // the viewport.
            northSprites[i].setPosition(level.viewport.getWorldWidth() / 2f - level.player.getWidth() / 2f
                    + (tileSize * i) / 32f, level.viewport.getWorldHeight() - tileSize / 32f);

            eastSprites[i] = new Sprite(eastRegion);
            eastSprites[i].setSize(tileSize / 32f, tileSize / 32f);
            // The same flush rule applies on the right edge; east and west slots run upward from
            // half a player height below the vertical centre.
            eastSprites[i].setPosition(level.viewport.getWorldWidth() - tileSize / 32f,
                    level.viewport.getWorldHeight() / 2f - level.player.getHeight() / 2f
                            + (tileSize * i) / 32f);

            southSprites[i] = new Sprite(southRegion);
            southSprites[i].setSize(tileSize / 32f, tileSize / 32f);
            southSprites[i].setPosition(level.viewport.getWorldWidth() / 2f - level.player.getWidth() / 2f
                            + (tileSize * i) / 32f, 0f);

            westSprites[i] = new Sprite(westRegion);
            westSprites[i].setSize(tileSize / 32f, tileSize / 32f);
            westSprites[i].setPosition(0f, level.viewport.getWorldHeight() / 2f - level.player.getHeight() / 2f
                            + (tileSize * i) / 32f);


            northFireSprites[i] = new Sprite(northFireRegion);
            // Firing sprites are 0.75 of a tile thick (1.125 units) across the wall and a full
            // tile along it; east and west swap width and height.
            northFireSprites[i].setSize(tileSize / 32f, tileSize * 0.75f / 32f);
            northFireSprites[i].setPosition(level.viewport.getWorldWidth() / 2f - level.player.getWidth() / 2f
                    + (tileSize * i) / 32f, level.viewport.getWorldHeight() - tileSize * 0.75f / 32f);

            eastFireSprites[i] = new Sprite(eastFireRegion);
            eastFireSprites[i].setSize(tileSize * 0.75f / 32f, tileSize / 32f);
            eastFireSprites[i].setPosition(level.viewport.getWorldWidth() - tileSize * 0.75f / 32f,
                    level.viewport.getWorldHeight() / 2f - level.player.getHeight() / 2f
                            + (tileSize * i) / 32f);

            southFireSprites[i] = new Sprite(southFireRegion);
            southFireSprites[i].setSize(tileSize / 32f, tileSize * 0.75f / 32f);
            southFireSprites[i].setPosition(level.viewport.getWorldWidth() / 2f - level.player.getWidth() / 2f
                    + (tileSize * i) / 32f, 0f);

            westFireSprites[i] = new Sprite(westFireRegion);
            westFireSprites[i].setSize(tileSize * 0.75f / 32f, tileSize / 32f);
            westFireSprites[i].setPosition(0f, level.viewport.getWorldHeight() / 2f - level.player.getHeight() / 2f
                    + (tileSize * i) / 32f);


            northRaisedSprites[i] = new Sprite(northRaisedRegion);
            // Raised sprites are 0.444 of a tile thick, about 0.67 units, and use the same flush
            // offset as the others.
            northRaisedSprites[i].setSize(tileSize / 32f, tileSize * 0.444f / 32f);
            northRaisedSprites[i].setPosition(level.viewport.getWorldWidth() / 2f - level.player.getWidth() / 2f
                    + (tileSize * i) / 32f, level.viewport.getWorldHeight() - tileSize * 0.444f / 32f);

            eastRaisedSprites[i] = new Sprite(eastRaisedRegion);
            eastRaisedSprites[i].setSize(tileSize * 0.444f / 32f, tileSize / 32f);
            eastRaisedSprites[i].setPosition(level.viewport.getWorldWidth() - tileSize * 0.444f / 32f,
                    level.viewport.getWorldHeight() / 2f - level.player.getHeight() / 2f
                            + (tileSize * i) / 32f);

            southRaisedSprites[i] = new Sprite(southRaisedRegion);
            southRaisedSprites[i].setSize(tileSize / 32f, tileSize * 0.444f / 32f);
            southRaisedSprites[i].setPosition(level.viewport.getWorldWidth() / 2f - level.player.getWidth() / 2f
                    + (tileSize * i) / 32f, 0f);

            westRaisedSprites[i] = new Sprite(westRaisedRegion);
            westRaisedSprites[i].setSize(tileSize * 0.444f / 32f, tileSize / 32f);
            westRaisedSprites[i].setPosition(0f, level.viewport.getWorldHeight() / 2f - level.player.getHeight() / 2f
                            + (tileSize * i) / 32f);
        }
    }

    /**
     * Exactly one of idle or firing is drawn per slot, chosen by the active flag alone, so the
     * alphas set by activate and deactivate only matter for the sprites that get drawn.
     */
    public void draw(SpriteBatch batch) {
        for (int i = 0; i < northSprites.length; i++) {
            (active[0][i] ? northFireSprites[i] : northSprites[i]).draw(batch);
            (active[1][i] ? eastFireSprites[i] : eastSprites[i]).draw(batch);
            (active[2][i] ? southFireSprites[i] : southSprites[i]).draw(batch);
            (active[3][i] ? westFireSprites[i] : westSprites[i]).draw(batch);
        }
    }

    /**
     * Kept separate from draw so raised parts can go in another draw pass. Only active slots
     * draw.
     */
    public void drawRaised(SpriteBatch batch) {
        for (int i = 0; i < northRaisedSprites.length; i++) {
            if (active[0][i]) northRaisedSprites[i].draw(batch);
            if (active[1][i]) eastRaisedSprites[i].draw(batch);
            if (active[2][i]) southRaisedSprites[i].draw(batch);
            if (active[3][i]) westRaisedSprites[i].draw(batch);
        }
    }

    public void loadRegions() {
        // Names are built as cannon_ plus a side letter, with _s added for the firing region and
        // _u for the raised one.
        northRegion = new TextureRegion(game.assets.getAtlas().findRegion("cannon_" + "n"));
        eastRegion = new TextureRegion(game.assets.getAtlas().findRegion("cannon_" + "e"));
        southRegion = new TextureRegion(game.assets.getAtlas().findRegion("cannon_" + "s"));
        westRegion = new TextureRegion(game.assets.getAtlas().findRegion("cannon_" + "w"));
        northFireRegion = new TextureRegion(game.assets.getAtlas().findRegion("cannon_" + "n" + "_" + "s"));
        eastFireRegion = new TextureRegion(game.assets.getAtlas().findRegion("cannon_" + "e" + "_" + "s"));
        southFireRegion = new TextureRegion(game.assets.getAtlas().findRegion("cannon_" + "s" + "_" + "s"));
        westFireRegion = new TextureRegion(game.assets.getAtlas().findRegion("cannon_" + "w" + "_" + "s"));
        northRaisedRegion = new TextureRegion(game.assets.getAtlas().findRegion("cannon_" + "n" + "_" + "u"));
        eastRaisedRegion = new TextureRegion(game.assets.getAtlas().findRegion("cannon_" + "e" + "_" + "u"));
        southRaisedRegion = new TextureRegion(game.assets.getAtlas().findRegion("cannon_" + "s" + "_" + "u"));
        westRaisedRegion = new TextureRegion(game.assets.getAtlas().findRegion("cannon_" + "w" + "_" + "u"));

        // Three slots per side; layoutSprites fills every sprite array later.
        northSprites = new Sprite[3];
        eastSprites = new Sprite[3];
        southSprites = new Sprite[3];
        westSprites = new Sprite[3];

        northFireSprites = new Sprite[3];
        eastFireSprites = new Sprite[3];
        southFireSprites = new Sprite[3];
        westFireSprites = new Sprite[3];

        northRaisedSprites = new Sprite[3];
        eastRaisedSprites = new Sprite[3];
        southRaisedSprites = new Sprite[3];
        westRaisedSprites = new Sprite[3];

        // Four rows, one per direction, by three slots. All start at zero or false, so no cannon
        // fires until activate is called.
        timers = new float[4][3];
        thresholds = new float[4][3];

        active = new boolean[4][3];
    }

    /**
     * Only resets alphas. The active flag and timer are cleared by update, so after a direct call
     * draw still picks the firing sprite.
     */
    public void deactivate(int dir, int index) {
        // Mirror of activate: idle goes back to opaque, and firing and raised are hidden. An
        // unknown dir does nothing here.
        switch (dir) {
            case 1:
                northSprites[index].setAlpha(1f);
                northFireSprites[index].setAlpha(0f);
                northRaisedSprites[index].setAlpha(0f);
                break;
            case 2:
                eastSprites[index].setAlpha(1f);
                eastFireSprites[index].setAlpha(0f);
                eastRaisedSprites[index].setAlpha(0f);
                break;
            case 3:
                southSprites[index].setAlpha(1f);
                southFireSprites[index].setAlpha(0f);
                southRaisedSprites[index].setAlpha(0f);
                break;
            case 4:
                westSprites[index].setAlpha(1f);
                westFireSprites[index].setAlpha(0f);
                westRaisedSprites[index].setAlpha(0f);
                break;
            default:
                break;
        }
    }

    /**
     * Called with the frame time. Only active slots accumulate time, so an idle slot's timer stays
     * at zero.
     */
    public void update(float delta) {
        for (int i = 0; i < active.length; i++) {
            for (int j = 0; j < active[0].length; j++) {
                if (active[i][j]) {
                    timers[i][j] += delta;
                    // The test is strictly greater: with a threshold of 0.5 and steps of 0.25, the
                    // timer reads 0.25, 0.5, then 0.75, so the slot clears on the third update.
                    if (timers[i][j] > thresholds[i][j]) {
                        // Row i maps back to the 1-based dir that deactivate expects; clearing the
                        // flag here is what switches draw back to the idle sprite.
                        deactivate(i + 1, j);
                        active[i][j] = false;
                        timers[i][j] = 0f;
                    }
                }
            }
        }
    }
}

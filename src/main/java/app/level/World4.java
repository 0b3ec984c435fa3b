/*
 * Defines a level that spawns rows containing the letter 'M' alongside 'T' and 'C', and that also
 * fires a Cannonball on every key release. After the base update it advances spawnTimer and calls
 * tickSpawner while directStart is set and neither milestoneReached nor levelEnded holds.
 * spawnPattern sends key 1 to spawnRightRows, key 2 to spawnLeftRows and key 3 to spawnCenterRow.
 * Each spawner flips or advances its own field, so repeated calls alternate or walk through
 * positions.
 */
package app.level;

import app.game.LumeGame;
import app.sprites.Cannonball;
import game.multiplayer.WorldScreen;

public class World4 extends WorldScreen {
    /**
     * columnX and rowY are the next cell for spawnCenterRow: columnX runs 0 to 2, and rowY
     * switches between 2 and 4.
     */
    private int columnX = 0, rowY = 2;
    private boolean leftFlag = false, rightFlag = true;

    public World4(LumeGame game, int mode) {
        super(game, mode);
    }
    public World4(LumeGame game, int mode,int level) {
        super(game, mode,level);
    }

    @Override
    public void buildStage() {
        // Index 2 is much slower than the other two.
        levelSpeeds = new float[3];
        levelSpeeds[0] = 5f;
        levelSpeeds[1] = 5.2f;
        levelSpeeds[2] = 0.55f;
    }

    @Override
    public void tickSpawner() {
        super.tickSpawner();
    }

    @Override
    public void updateGame(float delta) {
        super.updateGame(delta);

        if (directStart) {
            if (!milestoneReached && !levelEnded) {

                spawnTimer += delta;
                tickSpawner();
            }
        }
    }


    public void spawnRightRows() {
        // A true rightFlag uses rows 2 and 4 and a false one uses rows 1 and 3; 'M' sits in the
        // middle column of the upper row and 'C' in the middle of the lower row.
        entityFactory.spawnLetterAt( 'M', rightFlag ? 2 : 1, 1, 1f, 0.8f, true);
        entityFactory.spawnLetterAt('T',  rightFlag ? 2 : 1,  0, 1f, 0.8f, true);
        entityFactory.spawnLetterAt('T',  rightFlag ? 2 : 1,  2, 1f, 0.8f, true);

        entityFactory.spawnLetterAt('C',rightFlag ? 4 : 3, 1, 1f, 0.8f, true);
        entityFactory.spawnLetterAt('T', rightFlag ? 4 : 3, 0, 1f, 0.8f, true);
        entityFactory.spawnLetterAt('T', rightFlag ? 4 : 3, 2, 1f, 0.8f, true);
        rightFlag = !rightFlag;
    }

    public void spawnLeftRows() {
        // A false leftFlag uses row 4 and a true one uses row 2. Both groups share that row: T T M
        // at delay 1, then T M T at delay 3.5.
        entityFactory.spawnLetterAt('T',  leftFlag ? 2 : 4, 0, 1f, 1.2f, false);
        entityFactory.spawnLetterAt( 'T',  leftFlag ? 2 : 4, 1, 1f, 1.2f, false);
        entityFactory.spawnLetterAt( 'M',  leftFlag ? 2 : 4, 2, 1f, 1.2f, false);

        entityFactory.spawnLetterAt( 'T',  leftFlag ? 2 : 4, 0, 3.5f, 1.2f, false);
        entityFactory.spawnLetterAt( 'M',  leftFlag ? 2 : 4, 1, 3.5f, 1.2f, false);
        entityFactory.spawnLetterAt( 'T',  leftFlag ? 2 : 4, 2, 3.5f, 1.2f, false);

        leftFlag = !leftFlag;
    }

    public void spawnCenterRow() {

        entityFactory.spawnLetterAt('M', rowY, columnX, 1f, 0.45f, true);
        // Walks across the three columns, then switches rows; starting from row 2 the cells go
        // (2,0), (2,1), (2,2), (4,0) and so on, and back to row 2 after row 4.
        columnX++;
        if (columnX > 2) {
            columnX = 0;
            rowY = rowY < 3 ? rowY + 2 : rowY - 2;
        }


    }

    @Override
    public void spawnPattern(int key) {

        switch (key) {
            case 1:
                spawnRightRows();
                break;
            case 2:
                spawnLeftRows();
                break;
            case 3:
                spawnCenterRow();
                break;
        }
    }

    @Override
    public void onKeyUp(int keycode) {
        // Every key-up, whatever the keycode, adds a Cannonball at the current position of
        // backLayer.
        Cannonball projectile=new Cannonball(this, keycode,backLayer.cell.x, backLayer.cell.y);
        entities.add(projectile);

        // Only on level 3 is each new projectile damped by 0.75 right after being added.
        if (level == 3)
            projectile.dampen(0.75f);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }
}

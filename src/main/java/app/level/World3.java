/*
 * Defines a level whose three spawners each flip a boolean so that successive calls alternate
 * between two layouts. After the base update it advances spawnTimer and calls tickSpawner while
 * directStart is set and neither milestoneReached nor levelEnded holds. spawnPattern also
 * throttles keys 2 and 3 with stepCounter and patternCounter. Those counters are shared with
 * spawnPairs and spawnGrid, which increment them too, so each key runs in a repeating cycle of
 * active and idle calls.
 */
package app.level;

import app.game.LumeGame;
import game.multiplayer.WorldScreen;

public class World3 extends WorldScreen {

    /**
     * topFlag, sideFlag and gridFlag are toggled after each use by spawnAlternating, spawnPairs
     * and spawnGrid respectively.
     */
    private boolean topFlag = true, sideFlag = true, gridFlag = false;
    private int stepCounter = 0;
    private int patternCounter = 0;

    public World3(LumeGame game, int mode) {
        super(game, mode);
    }
    public World3(LumeGame game, int mode,int level) {
        super(game, mode,level);
    }

    @Override
    public void buildStage() {
        // Index 0 is the fastest here, much faster than the other two.
        levelSpeeds = new float[3];
        levelSpeeds[0] = 4f;
        levelSpeeds[1] = 1.3f;
        levelSpeeds[2] = 1.2f;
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

    public void spawnAlternating() {
        // All letters of one call share a random row from 1 to 4.
        int currentRow = entityFactory.random.nextInt(4) + 1;
        // Pick lane
        if (topFlag) {
            entityFactory.spawnLetterAt('T', currentRow, 1, 1f, 0.7f, true);
            entityFactory.spawnLetterAt('T', currentRow,  0, 2.3f, 0.7f, true);
            entityFactory.spawnLetterAt('C', currentRow, 1, 2.3f, 0.7f, true);
            entityFactory.spawnLetterAt('T', currentRow, 2, 2.3f, 0.7f, true);
        } else {
            entityFactory.spawnLetterAt('T', currentRow,  0, 1f, 0.7f, true);
            entityFactory.spawnLetterAt('T', currentRow, 2, 1f, 0.7f, true);
            entityFactory.spawnLetterAt('C', currentRow,  0, 2.3f, 0.7f, true);
            entityFactory.spawnLetterAt('T', currentRow,  1, 2.3f, 0.7f, true);
            entityFactory.spawnLetterAt('C', currentRow,  2, 2.3f, 0.7f, true);
        }
        topFlag = !topFlag;
    }

    public void spawnPairs() {
        // The 'T' pair appears only on even steps, and sideFlag alternates it between rows 2 and 4
        // and rows 1 and 3.
        if (stepCounter % 2 == 0) {
            int row_0 = sideFlag ? 2 : 1;
            int row_1 = sideFlag ? 4 : 3;

            entityFactory.spawnLetterAt('T', row_0, 1, 1f, 0.9f, true);
            entityFactory.spawnLetterAt('T', row_1, 1, 1f, 0.9f, true);
            sideFlag = !sideFlag;
        }

        // Items 1 to 4 are added on every call, even when no letters are placed.
        entityFactory.addItem(1, 0.9f);
        entityFactory.addItem(2, 0.9f);
        entityFactory.addItem(3, 0.9f);
        entityFactory.addItem(4, 0.9f);


        stepCounter++;
    }

    public void spawnGrid() {
        entityFactory.addItem(5, 1f);
        entityFactory.addItem(6, 1f);
        entityFactory.addItem(7, 1f);
        entityFactory.addItem(8, 1f);

        // With key 3, patternCounter is 0, 2 and 4 on these calls, so the letters appear three
        // times per cycle, alternating between the two-'T' and the six-letter layouts.
        if (patternCounter % 2 == 0) {
            if (gridFlag) {
                entityFactory.spawnLetterAt('T', 1, 1, 1f, 1f, true);
                entityFactory.spawnLetterAt('T', 3, 1, 1f, 1f, true);
            } else {
                entityFactory.spawnLetterAt('T', 1, 0, 1f, 1f, true);
                entityFactory.spawnLetterAt('C', 1, 1, 1f, 1f, true);
                entityFactory.spawnLetterAt('T', 1, 2, 1f, 1f, true);
                entityFactory.spawnLetterAt('T', 3, 0, 1f, 1f, true);
                entityFactory.spawnLetterAt('C', 3, 1, 1f, 1f, true);
                entityFactory.spawnLetterAt('T', 3, 2, 1f, 1f, true);
            }
            gridFlag = !gridFlag;
        }

        patternCounter++;
    }

    @Override
    public void spawnPattern(int key) {

        switch (key) {
            case 1:
                spawnAlternating();
                break;

            // Six calls make one cycle: at stepCounter 0, 1 and 2 spawnPairs runs and increments
            // the counter; at 3 and 4 the counter only increments; at 5 it resets to 0.
            case 2:
                if (stepCounter <= 2)
                    spawnPairs();
                else if (stepCounter == 5)
                    stepCounter = 0;
                else
                    stepCounter++;
                break;


            // Eight calls make one cycle: at 0 to 4 spawnGrid runs and increments the counter; at
            // 5 and 6 the counter only increments; at 7 it resets.
            case 3:

                if (patternCounter <= 4)
                    spawnGrid();
                else if (patternCounter == 7)
                    patternCounter = 0;
                else
                    patternCounter++;

                break;
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }
}

/*
 * Defines a level that sets three speeds and, after the base update, advances spawnTimer and calls
 * tickSpawner only while directStart is set and neither milestoneReached nor levelEnded holds.
 * spawnPattern maps key 1 to spawnVariantA, key 2 to spawnRow and key 3 to spawnVariantB. Other
 * keys are ignored. The two variant spawners reuse the inherited frameCounter field as a random
 * 1-or-2 selector for one of two fixed layouts, so they overwrite whatever value it held before.
 */
package app.level;

import app.game.LumeGame;
import game.multiplayer.WorldScreen;

public class World1 extends WorldScreen {

    public World1(LumeGame game, int mode) {
        super(game,mode);
    }

    public World1(LumeGame game, int mode, int level) {
        super(game, mode, level);
    }

    @Override
    public void buildStage() {
        // Index 1 is the slowest of the three speeds and index 2 the fastest.
        levelSpeeds=new float[3];
        levelSpeeds[0]=3f;
        levelSpeeds[1]= 2.5f;
        levelSpeeds[2]= 6.8f;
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

                // Time only builds up toward the next spawn while spawning is active.
                spawnTimer += delta;
                tickSpawner();
            }
        }
    }




    public void spawnVariantA() {
        // frameCounter is 1 or 2 here, so the default case cannot be reached from this assignment.
        frameCounter = 1 + entityFactory.random.nextInt(2);

        // baseRow is 1 to 4, and all three letters share it.
        int baseRow = 1 + entityFactory.random.nextInt(4);

        float speed = 0.7f;

        // Layout 1 puts C T C across columns 0 to 2, and layout 2 puts T C T.
        switch (frameCounter) {
            case 1:
                entityFactory.spawnLetterAt('C',  baseRow,  0, 1f, speed, true);
                entityFactory.spawnLetterAt('T',  baseRow, 1, 1f, speed, true);
                entityFactory.spawnLetterAt('C',  baseRow, 2, 1f, speed, true);
                break;
            case 2:
                entityFactory.spawnLetterAt('T',  baseRow,  0, 1f, speed, true);
                entityFactory.spawnLetterAt('C',  baseRow, 1, 1f, speed, true);
                entityFactory.spawnLetterAt('T',  baseRow, 2, 1f, speed, true);
                break;
            default:
                return;
        }

    }

    public void spawnRow() {
        // offset chooses the one column of three that gets a 'C'; the other two get 'T'. For
        // example, offset 1 gives T C T across columns 0, 1 and 2 in row 2.
        int offset = entityFactory.random.nextInt(3);

        float delay = 1f;
        float loc = 1f;
        int currentRow = 2;

        entityFactory.spawnLetterAt(offset == 0 ? 'C' : 'T',  currentRow, 0, delay, loc, false);
        entityFactory.spawnLetterAt(1 == offset ? 'C' : 'T',  currentRow, 1, delay, loc, false);
        entityFactory.spawnLetterAt(2 == offset ? 'C' : 'T',  currentRow, 2, delay, loc, false);

    }

    public void spawnVariantB() {
        // Like spawnVariantA, this overwrites the shared frameCounter with 1 or 2 to pick a
        // layout.
        frameCounter = 1 + entityFactory.random.nextInt(2);

        float speed = 0.63f;


        switch (frameCounter) {
            case 1:
                // Layout 1 places six letters: 'C' in column 1 on rows 1 and 3, and 'T' at rows 1
                // and 2 of column 0 and rows 3 and 4 of column 2.
                entityFactory.spawnLetterAt('C',1, 1, 1f, speed, true);
                entityFactory.spawnLetterAt('C', 3, 1, 1f, speed, true);
                entityFactory.spawnLetterAt('T', 2, 0, 1f, speed, true);
                entityFactory.spawnLetterAt('T', 4, 2, 1f, speed, true);
                entityFactory.spawnLetterAt('T', 1, 0, 1f, speed, true);
                entityFactory.spawnLetterAt('T', 3, 2, 1f, speed, true);
                break;
            case 2:
                // Layout 2 places eight letters: 'C' at the four corners formed by rows 1 and 3
                // and columns 0 and 2, and a full column of 'T' down column 1 on rows 1 to 4.
                entityFactory.spawnLetterAt('C', 1, 0, 1f, speed, true);
                entityFactory.spawnLetterAt('C', 1, 2, 1f, speed, true);
                entityFactory.spawnLetterAt('C', 3, 0, 1f, speed, true);
                entityFactory.spawnLetterAt('C', 3, 2, 1f, speed, true);
                entityFactory.spawnLetterAt('T', 1, 1, 1f, speed, true);
                entityFactory.spawnLetterAt('T', 2, 1, 1f, speed, true);
                entityFactory.spawnLetterAt('T', 3, 1, 1f, speed, true);
                entityFactory.spawnLetterAt('T', 4, 1, 1f, speed, true);
                break;
        }
    }

    @Override
    public void spawnPattern(int key) {
        switch (key) {
            case 1:
                spawnVariantA();
                break;
            case 2:
                spawnRow();
                break;
            case 3:
                spawnVariantB();
                break;
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }
}

/*
 * Defines a level that spawns through the spawnLetter overload and keeps three cycling counters
 * between calls. After the base update it advances spawnTimer and calls tickSpawner while
 * directStart is set and neither milestoneReached nor levelEnded holds. spawnPattern sends key 1
 * to spawnWaveA, key 2 to spawnWaveB and key 3 to spawnWaveC. Each wave moves its own counter, so
 * successive calls of the same wave start from different positions.
 */
package app.level;

import app.game.LumeGame;
import game.core.Logger;
import game.multiplayer.WorldScreen;

public class World2 extends WorldScreen {
    /**
     * Alternates between 2 and 4, moved forward by spawnWaveA.
     */
    private int columnCounter=2;
    private float scaleFactor = 1.5f;
    /**
     * Cycles through 1 to 4 and is moved forward by spawnWaveB before each use.
     */
    private int cycleIndex = 1;

    public World2(LumeGame game, int mode) {
        super(game, mode);
        Logger.log("World 2 constr");
    }

    public World2(LumeGame game, int mode, int level) {

        super(game, mode, level);
    }

    @Override
    public void buildStage() {
        levelSpeeds = new float[3];
        levelSpeeds[0] = 2f;
        levelSpeeds[1] = 1.5f;
        levelSpeeds[2] = 2.7f;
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

    @Override
    public void applyLevelSpeed() {
       Logger.log("updatemcreator world2");
        super.applyLevelSpeed();
    }

    public void spawnWaveA() {
        entityFactory.random.nextInt(2);
        int currentRow = entityFactory.random.nextInt(3);

        boolean extended= entityFactory.random.nextBoolean();
        // A random coin flip picks the faster 1.8 speed or the slower 1.2.
        float localSpeed = extended?1.8f:1.2f;


        entityFactory.spawnLetter('C', columnCounter, currentRow, 0.74f, true,3,localSpeed);

        // Gives 2, 4, 2, 4, and so on; 6 is over 4, so it wraps back to 2.
        columnCounter+=2;
        if(columnCounter>4)
            columnCounter=2;
    }

    public void spawnWaveB() {
        int col = entityFactory.random.nextInt(3);  // 0-2 (3 columns)
        entityFactory.random.nextInt(8);

        // hold is always the next value in the 1-to-4 cycle; for example cycleIndex 4 gives hold
        // 5, which wraps to 1.
        cycleIndex++;
        if (cycleIndex > 4) cycleIndex = 1;
        int hold = cycleIndex + 1;
        if (hold > 4) hold = 1;

        // Even steps (2 and 4) use 0.74 and odd steps (1 and 3) use 0.54.
        float delay = (cycleIndex % 2 == 0) ? 0.74f : 0.54f;

        entityFactory.spawnLetter('C', cycleIndex, col, delay, true, hold, 1.2f);
    }

    /**
     * The 'T' in spawnWaveC steps through 0, 1 and 2 on successive calls, using this counter.
     */
    private int lastRow1=0;

    public void spawnWaveC() {
        // side is 2 or 4, lane is 0 to 2, target is 1 or 3.
        int side = entityFactory.random.nextInt(2) * 2 + 2;
        int lane = entityFactory.random.nextInt(3);
        int target = entityFactory.random.nextInt(2) * 2 + 1;

        entityFactory.spawnLetter('T', 3, lastRow1, 1.55f, true,3,1f);
        entityFactory.spawnLetter('C', side, lane, 0.72f, true, target,1f);

        // After 2 it wraps to 0, so the first three calls use 0, 1 and 2 and then the cycle
        // repeats.
        lastRow1++;
        if(lastRow1>2)
            lastRow1=0;

    }

    @Override
    public void spawnPattern(int key) {

        switch (key) {
            case 1:
                spawnWaveA();
                break;
            case 2:
                spawnWaveB();
                break;
            case 3:
                spawnWaveC();
        }

    }


    @Override
    public void render(float delta) {
        super.render(delta);
    }
}

/*
 * Defines a level whose spawning runs only after the base update, and only while directStart is
 * set and neither milestoneReached nor levelEnded holds; each such frame it adds the frame delta
 * to spawnTimer and calls tickSpawner. spawnPattern maps key 1 to idleStep, key 2 to
 * spawnTripleRow and key 3 to spawnBurst. Other keys do nothing. shotCount is the only state kept
 * between spawns, and it changes what spawnBurst places in its third column. Both update and
 * render log a timestamp on every call.
 */
package app.level;

import app.game.LumeGame;
import game.core.Logger;
import game.multiplayer.WorldScreen;

public class World0 extends WorldScreen {


    private int shotCount = 0;

    public World0(LumeGame game, int mode) {
        super(game, mode);
    }

    public World0(LumeGame game, int mode, int level) {
        super(game, mode, level);
    }

    @Override
    public void buildStage() {
        // Three speeds, indexed 0 to 2; here index 2 is the fastest.
        levelSpeeds = new float[3];
        levelSpeeds[0] = 3f;
        levelSpeeds[1] = 3f;
        levelSpeeds[2] = 5.5f;
    }


    @Override
    public void tickSpawner() {
        super.tickSpawner();
    }

    @Override
    public void updateGame(float delta) {
        super.updateGame(delta);
        Logger.log("update in World0",System.currentTimeMillis());
        //delta interval between rendering
        if (directStart) {
            if (!milestoneReached && !levelEnded) {

                // spawnTimer grows only while spawning is active, so paused or finished time is
                // never counted toward the next spawn.
                spawnTimer += delta;
                tickSpawner();
            }
        }
    }

    // key 1 spawns nothing on this level
    public void idleStep() {
    }

    public void spawnTripleRow() {
        // col is 0 to 2 and row is 1 to 4.
        int col = entityFactory.random.nextInt(3);
        int row = 1 + entityFactory.random.nextInt(4);

        float delay = 1f;
        float localSpeed = 0.6f;


        entityFactory.spawnLetterAt('T', row, col, delay, localSpeed, false);
    }

    public void spawnBurst() {
        // nextInt(2) gives 0 or 1, so startRow is 2 or 4; for example 1 gives 2 + 1 * 2 = 4.
        int startRow = 2 + entityFactory.random.nextInt(2) * 2;
        int col0 = 0;
        float delay = 1f;
        float localSpeed = 0.8f;

        entityFactory.spawnLetterAt('C', startRow, col0, delay, localSpeed, false);
        entityFactory.spawnLetterAt('C', startRow, col0 + 1, delay, localSpeed, false);

        // The third column gets a 'C' only on the first burst, while shotCount is 0; every later
        // burst puts a 'T' there, because shotCount only grows.
        int col2=2;
        if(shotCount>=1)
            entityFactory.spawnLetterAt('T', startRow, col2, delay, localSpeed, false);
        else
            entityFactory.spawnLetterAt('C', startRow, col2, delay, localSpeed, false);

        shotCount++;

    }

    @Override
    public void spawnPattern(int key) {
        switch (key) {
            case 1:
                idleStep();
                break;
            case 2:
                spawnTripleRow();
                break;
            case 3:
                spawnBurst();
                break;
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        Logger.log("render in World0",System.currentTimeMillis());
    }
}

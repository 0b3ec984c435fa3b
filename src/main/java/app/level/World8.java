/*
 * Level screen for world 8, built on WorldScreen. buildStage only fills three level speeds. After
 * the base update, updateGame advances the spawn timer and lets tickSpawner choose patterns while
 * the level is running. spawnPattern maps keys 1 to 3 to a big stone, a row of three, or both.
 * onCharTyped clears grumeCarried once the two layers stand on different cells.
 */
package app.level;

import app.game.LumeGame;
import game.multiplayer.WorldScreen;

/**
 * World 8: the lume carries the grume piggyback. A tap on the right half sets the grume down on
 * the lume's cell; once the lume has stepped off it, a swipe on the left half fires a lane between
 * the two, the only thing that breaks the big 'B' stones.
 */
public class World8 extends WorldScreen {

    public World8(LumeGame game, int mode) {
        super(game, mode);
    }

    public World8(LumeGame game, int mode, int level) {
        super(game, mode, level);
    }

    @Override
    public void buildStage() {
        // One entry per level, falling from 4 down to 3.
        levelSpeeds = new float[3];
        levelSpeeds[0] = 4f;
        levelSpeeds[1] = 3.5f;
        levelSpeeds[2] = 3f;
    }

    @Override
    public void updateGame(float delta) {
        super.updateGame(delta);
        // Spawning runs only after a direct start, and stops once the milestone is reached or the
        // level has ended.
        if (directStart) {
            if (!milestoneReached && !levelEnded) {
                spawnTimer += delta;
                tickSpawner();
            }
        }
    }

    public void spawnBigStone() {
        // A 'B' on an outer lane of a random side: break it with a lane or dodge to the far lane.
        int side = 1 + entityFactory.random.nextInt(4);
        int lane = entityFactory.random.nextInt(2) * 2;
        entityFactory.spawnLetterAt('B', side, lane, 1f, 0.6f, true);
    }

    public void spawnRow() {
        // Three stones side by side, one 'C' to shoot and two 'T' to dodge.
        int side = 1 + entityFactory.random.nextInt(4);
        // offset 0 to 2 picks the lane that gets the C; offset 1, for example, gives T, C, T.
        int offset = entityFactory.random.nextInt(3);
        for (int lane = 0; lane < 3; lane++) {
            entityFactory.spawnLetterAt(lane == offset ? 'C' : 'T', side, lane, 1f, 0.8f, true);
        }
    }

    @Override
    public void spawnPattern(int key) {
        // Any other key spawns nothing.
        switch (key) {
            case 1:
                spawnBigStone();
                break;
            case 2:
                spawnRow();
                break;
            case 3:
                spawnBigStone();
                spawnRow();
                break;
        }
    }

    @Override
    public void onCharTyped(char c) {
        super.onCharTyped(c);
        // The grume stays behind when the lume steps off its cell, so lanes can be fired.
        if (frontLayer != null && !backLayer.cell.equals(frontLayer.cell)) {
            // frontLayer is checked for null but backLayer is not, so backLayer must exist
            // whenever a character is typed.
            grumeCarried = false;
        }
    }
}

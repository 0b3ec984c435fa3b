/*
 * Turns a world index into the level screen that plays it and makes that screen the game's current
 * screen. Each constructor receives the index itself. The endless flag picks between the
 * constructor that takes difficulty and the one that does not. Callers such as the menu buttons
 * pause the menu music and dispose the old screen after this returns.
 */
package game.core;

import app.game.LumeGame;
import app.level.MissileLevel;
import app.level.TowerLevel;
import app.level.World0;
import app.level.World1;
import app.level.World2;
import app.level.World3;
import app.level.World4;
import app.level.World7Level;
import app.level.World8;
import game.multiplayer.WorldScreen;

public class ScreenNavigator
{
    
    /*
     * @param mode       world index
     * @param difficulty difficulty index
     */
    public static void changeScreen(LumeGame activity, int mode, 
                                    int difficulty, boolean endless)
    {
        // Stays null only on the default path, which returns before setScreen.
        WorldScreen gameScreen = null;

        // With endless the constructor that also takes difficulty runs; otherwise difficulty is
        // ignored. Indexes outside 0..8 leave the current screen unchanged.
        switch (mode) {
            case 0:
                if (endless) {
                    gameScreen = new World0(activity, mode, difficulty);
                    break;
                }
                gameScreen = new World0(activity, mode);
                break;
            case 1:
                if (endless) {
                    gameScreen = new World1(activity, mode, difficulty);
                    break;
                }
                gameScreen = new World1(activity, mode);
                break;
            case 2:
                if (endless) {
                    gameScreen = new World2(activity, mode, difficulty);
                    break;
                }
                gameScreen = new World2(activity, mode);
                break;
            case 3:
                if (endless) {
                    gameScreen = new World3(activity, mode, difficulty);
                    break;
                }
                gameScreen = new World3(activity, mode);
                break;
            case 4:
                if (endless) {
                    gameScreen = new World4(activity, mode, difficulty);
                    break;
                }
                gameScreen = new World4(activity, mode);
                break;
            // Index 5 builds World7Level, 6 builds MissileLevel and 7 builds TowerLevel. Find a
            // level by its index here, not by the number in its class name.
            case 5:
                if (endless) {
                    gameScreen = new World7Level(activity, mode, difficulty);
                    break;
                }
                gameScreen = new World7Level(activity, mode);
                break;
            case 6:
                if (endless) {
                    gameScreen = new MissileLevel(activity, mode, difficulty);
                    break;
                }
                gameScreen = new MissileLevel(activity, mode);
                break;
            case 7:
                if (endless) {
                    gameScreen = new TowerLevel(activity, mode, difficulty);
                    break;
                }
                gameScreen = new TowerLevel(activity, mode);
                break;
            case 8:
                if (endless) {
                    gameScreen = new World8(activity, mode, difficulty);
                    break;
                }
                gameScreen = new World8(activity, mode);
                break;
            default:
                return;
        }
        
        // Reached only for indexes 0 to 8, so gameScreen is never null here.
        activity.setScreen(gameScreen);
    }
}

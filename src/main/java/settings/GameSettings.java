/*
 * Persists the game's settings and progress in the libGDX preferences store named "PREF", with one
 * typed getter and setter per key. Every setter writes its key and flushes at once, so each change
 * is saved on its own rather than batched. Getters return a fixed default when a key is absent.
 * The three coin-component setters keep a derived total coin count in step.
 */
package settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameSettings {
    /**
     * Shared store behind every accessor; writing to it directly skips the flush and the
     * coin-total recomputation that the setters perform.
     */
    public Preferences preferences;
    public boolean dirty = false;
    public boolean pending;
    /**
     * Reads Gdx.app, so the libGDX application must already be running when this is constructed.
     */
    public GameSettings(){preferences = Gdx.app.getPreferences("PREF");}
    public boolean isWorldReplay(){return preferences.getBoolean("WORLD_REPLAY",false);}
    /**
     * Keys are built per index, so setBought(3, true) writes "BOUGHT3", the same key that
     * isBought(3) reads.
     */
    public void setBought(int i, boolean value){
        preferences.putBoolean("BOUGHT" + String.valueOf(i), value);
        preferences.flush();
    }
    public void setLanguage(String value){preferences.putString("LANGUAGE",value);preferences.flush();}
    public void setLanguageChosen(boolean value){preferences.putBoolean("LANGUAGE_CHOSEN",value);preferences.flush();}
    public void setMultiTutored (boolean value){preferences.putBoolean("MULTI_TUTORED", value);preferences.flush();}
    public void setMute (boolean value){preferences.putBoolean("MUTE", value);preferences.flush();}
    public void setNrWheelArrow(int i){preferences.putInteger("NR_WHEEL_ARROW",i);preferences.flush();}
    public void setSelectedWorld(int i){preferences.putInteger("SELECTED_WORLD",i);preferences.flush();}
    public void setSlowMo(boolean value){preferences.putBoolean("SLOW_MO", value);preferences.flush();}
    public void setReplay(boolean value){preferences.putBoolean("REPLAY",value);preferences.flush();}
    public void setTrainTapping(boolean value){preferences.putBoolean("TRAIN_TAPPING", value);preferences.flush();}
    public void setWorld2Tutored(boolean value){preferences.putBoolean("WORLD2_TUTORED", value);preferences.flush();}
    public void setWorld3Tutored(boolean value){preferences.putBoolean("WORLD3_TUTORED", value);preferences.flush();}
    public void setWorld4Tutored(boolean value){preferences.putBoolean("WORLD4_TUTORED", value);preferences.flush();}
    public void setWorld5Tutored(boolean value){preferences.putBoolean("WORLD5_TUTORED", value);preferences.flush();}
    public void setWorld6Tutored(boolean value){preferences.putBoolean("WORLD6_TUTORED", value);preferences.flush();}
    public void setWorld8Tutored(boolean value){preferences.putBoolean("WORLD8_TUTORED", value);preferences.flush();}
    public void setWorldReplay(boolean value){preferences.putBoolean("WORLD_REPLAY",value); preferences.flush();}
    public void setUnlockedWorlds(int i){preferences.putInteger("UNLOCKED_WORLDS",i); preferences.flush();}
    public void setCurrentPlayer(String s){preferences.putString("CURRENT_PLAYER",s);preferences.flush();}
    public void setPlayedGames(int i){preferences.putInteger("PLAYED_GAMES", i); preferences.flush();}
    /**
     * Recomputes the total from the stored video and world coins minus the new spent value i, e.g.
     * 50 video + 120 world − 30 spent gives 140; nothing clamps it, so spending more than earned
     * stores a negative total.
     */
    public void setSpentCoins(int i){preferences.putInteger("SPENT_COINS", i); preferences.flush();
        setTotalCoins(getCoinsFromVideo()+getCoinsFromWorlds()-i);
    }
    public void setStartLevelClicked(int i){preferences.putInteger("START_LEVEL_CLICKED",i);preferences.flush();}
    public void setStartWorldClicked(int i){preferences.putInteger("START_WORLD_CLICKED",i);preferences.flush();}
    /**
     * Overwrites the derived total directly; the next call to any coin-component setter recomputes
     * and replaces it.
     */
    public void setTotalCoins(int i){preferences.putInteger("TOTAL_COINS", i); preferences.flush();}
    /**
     * Same recomputation as setSpentCoins, with i used for the video coins and the world and spent
     * counts read back from the store.
     */
    public void setCoinsFromVideo(int i){preferences.putInteger("COINS_FROM_VIDEO", i); preferences.flush(); setTotalCoins(i + getCoinsFromWorlds() - getSpentCoins());}
    /**
     * Removes every key, so all getters fall back to their defaults, including a total coin count
     * of 0.
     */
    public void clear(){preferences.clear();preferences.flush();}
    public void setCoinsFromWorlds(int coinsFromWorlds) {
        preferences.putInteger("COINS_FROM_WORLDS", coinsFromWorlds);
        preferences.flush();
        setTotalCoins(coinsFromWorlds + getCoinsFromVideo() - getSpentCoins());
    }
    /**
     * Defaults to "lume" when no player has been stored.
     */
    public String getCurrentPlayer(){return preferences.getString("CURRENT_PLAYER", "lume");}
    public String getLanguage(){return preferences.getString("LANGUAGE", "ENGLISH");}
    /**
     * This and the following integer getters default to 0 when their key is absent.
     */
    public int getNrWheelArrow(){return preferences.getInteger("NR_WHEEL_ARROW",0);}
    public int getPlayedGames() {return preferences.getInteger("PLAYED_GAMES", 0);}
    public int getSelectedWorld() {return preferences.getInteger("SELECTED_WORLD", 0);}
    public int getSpentCoins() {return preferences.getInteger("SPENT_COINS", 0);}
    public int getStartLevelClicked(){return preferences.getInteger("START_LEVEL_CLICKED",0);}
    public int getStartWorldClicked(){return preferences.getInteger("START_WORLD_CLICKED",0);}
    /**
     * Returns the last stored total, which stays 0 until one of the coin setters runs.
     */
    public int getTotalCoins() {return preferences.getInteger("TOTAL_COINS", 0);}
    public int getUnlockedWorlds(){return preferences.getInteger("UNLOCKED_WORLDS", 0);}
    public int getCoinsFromVideo(){return preferences.getInteger("COINS_FROM_VIDEO", 0);}
    public int getCoinsFromWorlds(){return preferences.getInteger("COINS_FROM_WORLDS", 0);}
    public boolean isBought(int i){return preferences.getBoolean("BOUGHT" + String.valueOf(i), false);}
    public boolean isLanguageChosen(){return preferences.getBoolean("LANGUAGE_CHOSEN",false);}
    public boolean isMultiTutored(){return preferences.getBoolean("MULTI_TUTORED", false);}
    public boolean isMute () {return preferences.getBoolean("MUTE", false);}
    public boolean isSlowMo(){return preferences.getBoolean("SLOW_MO", false);}
    public boolean isReplay(){return preferences.getBoolean("REPLAY",false);}
    /**
     * Unlike the other flags, this one defaults to true when the key is absent.
     */
    public boolean isTrainTapping(){return preferences.getBoolean("TRAIN_TAPPING", true);}
    public boolean isWorld2Tutored(){return preferences.getBoolean("WORLD2_TUTORED", false);}
    public boolean isWorld3Tutored(){return preferences.getBoolean("WORLD3_TUTORED", false);}
    public boolean isWorld4Tutored(){return preferences.getBoolean("WORLD4_TUTORED", false);}
    public boolean isWorld5Tutored(){return preferences.getBoolean("WORLD5_TUTORED", false);}
    public boolean isWorld6Tutored(){return preferences.getBoolean("WORLD6_TUTORED", false);}
    public boolean isWorld8Tutored(){return preferences.getBoolean("WORLD8_TUTORED", false);}
}

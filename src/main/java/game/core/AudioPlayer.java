package game.core;

/**
 * Plays, sets the volume of, pauses and loads the music loops, each addressed by type.
 */
public interface AudioPlayer {

	public void playSound(String type);
	public void setVolume(String type, float volume);
	public void pauseSound(String channel);
	
	public void load(String name);
}

package game.core;

/**
 * Plays sounds by name; stop and pause are addressed by channel.
 */
public interface AudioPlayer {

	public void stopSound(String channel);
	public void playSound(String name, float volume);
	public void pauseSound(String channel);
	
	public void load(String name);
}

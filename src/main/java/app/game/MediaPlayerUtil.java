/*
 * Static helpers for ending Android MediaPlayer instances: a plain reset and release, and a
 * stop-then-release that accepts null and logs failures.
 */
package app.game;

import android.media.MediaPlayer;

import com.badlogic.gdx.Gdx;

public class MediaPlayerUtil {
    public MediaPlayerUtil() {
    }

    public static void release(MediaPlayer mp) {
        mp.reset();
        mp.release();
    }

    public static void stopAndRelease(MediaPlayer mp) {
        try {
            if (mp != null) {
                // stop runs only while playing, then the player is always reset and released. Any
                // exception is logged and not rethrown.
                if (mp.isPlaying()) {
                    mp.stop();
                }
                release(mp);
            }

        } catch (Exception e) {
            Gdx.app.log("LUME", String.format("Failed to stop media player: %s", e));
        }
    }
}

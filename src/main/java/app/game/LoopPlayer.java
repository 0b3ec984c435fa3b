/*
 * Plays one raw audio resource in a seamless loop by chaining MediaPlayer instances. play starts
 * the current player and calls prepareNext, which builds a fresh player for the same resource and
 * registers it as the current player's successor. When a player finishes, the completion listener
 * releases it, promotes the successor and prepares another, so exactly one follower stays queued.
 */
package app.game;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import game.core.Logger;

import org.melrator.AndroidLauncher;

public class LoopPlayer {
    public static final String TAG = "d";
    public boolean playing;
    public boolean started;
    private Context context = null;
    public float volume = 1;
    /**
     * Volume applied to players created later by prepareNext, kept apart from the fixed level play
     * sets.
     */
    public float nextVolume = 1;
    private int resId = 0;
    private int loopCount = 1;

    public MediaPlayer currentPlayer = null;
    public MediaPlayer nextPlayer = null;

    private AndroidLauncher launcher;
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Logger.log("oncompletion loopplayer");
            mediaPlayer.reset();
            mediaPlayer.release();
            currentPlayer = nextPlayer;
            prepareNext();
            // loopCount starts at 1, so the first completion logs Loop #2.
            Log.d(TAG, String.format("Loop #%d", ++loopCount));
        }
    };

    public LoopPlayer(AndroidLauncher launcher, int resId) {
        this.context = launcher.getApplicationContext();
        this.resId = resId;
        this.launcher = launcher;
        currentPlayer = MediaPlayer.create(this.context, resId);
        setVolume(this.launcher.volume);
    }

    /**
     * Overwrites nextPlayer, so it must run only after the previous successor has been promoted to
     * currentPlayer.
     */
    private void prepareNext() {
        nextPlayer = MediaPlayer.create(context, resId);
        nextPlayer.setVolume(nextVolume, nextVolume);
        if (currentPlayer != null && nextPlayer != null) {
            Logger.log("set mNextPl");
            try {
                currentPlayer.setNextMediaPlayer(nextPlayer);
                currentPlayer.setOnCompletionListener(completionListener);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            Logger.log("either mCurPl or mNextPl is null");
        }
    }

    public void setVolume(float v) {
        nextVolume = v;
        currentPlayer.setVolume(v, v);
        if (nextPlayer != null) {
            nextPlayer.setVolume(nextVolume, nextVolume);
        }
    }

    public void play() {
        // The volume set here overrides setVolume: 0 when muted, otherwise 0.3.
        currentPlayer.start();
        if (launcher.gameCore.settings.isMute()) {
            currentPlayer.setVolume(0.0f, 0.0f);
        } else
            currentPlayer.setVolume(0.3f, 0.3f);

        // The successor is chained only after start, so the first loop boundary depends on this
        // call.
        prepareNext();
        started = true;
        playing = true;
    }

}

/*
 * Plays a menu theme as an intro followed by a seamless loop. The first resource is read from a
 * raw file descriptor into loopPlayer and played once. Players for the second resource are then
 * chained after it with setNextMediaPlayer. On each completion the finished player is released,
 * its successor becomes loopPlayer and prepareNext queues another copy of the loop resource, so
 * the intro never repeats. currentPlayer is created and given a volume but never plays.
 */
package app.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import game.core.Logger;

import java.io.IOException;

import org.melrator.AndroidLauncher;

public class MenuLoopPlayer {
    public static final String TAG = "g";
    public boolean playing;
    public boolean started;
    private int resId = 0;
    private int nextResId = 0;
    private int loopCount = 1;
    public float mainVolume = 1;
    public float volume = 1;
    public MediaPlayer currentPlayer = null;
    public MediaPlayer loopPlayer = null;
    public MediaPlayer nextPlayer = null;
    /**
     * Opened in the constructor and closed in play once the data source is set.
     */
    public AssetFileDescriptor fileDescriptor;
    private Context context = null;
    private AndroidLauncher launcher;
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Logger.log("oncompletion loopplayer");
            mediaPlayer.reset();
            mediaPlayer.release();
            loopPlayer = nextPlayer;
            System.out.println("before nextmediaplayer, completionlistener");
            prepareNext();
            Log.d(TAG, String.format("Loop #%d", ++loopCount));
        }
    };

    private void prepareNext() {
        // The successor is created from nextResId, the loop resource, not from the intro resource.
        nextPlayer = MediaPlayer.create(context, nextResId);
        nextPlayer.setVolume(volume, volume);
        if (loopPlayer != null && nextPlayer != null) {
            // The successor is linked to loopPlayer inside its prepared callback, so the chain is
            // set up only after that callback fires.
            nextPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Logger.log("setting mNextPl");
                    try {
                        loopPlayer.setNextMediaPlayer(nextPlayer);
                        loopPlayer.setOnCompletionListener(completionListener);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Logger.log("either mcurPl or mNextPl are null!!");
        }
    }

    /**
     * Only opens the descriptor and creates empty players; nothing is loaded until play.
     */
    public MenuLoopPlayer(AndroidLauncher launcher, int resId, int nextResId) {
        this.launcher = launcher;
        this.context = launcher.getApplicationContext();
        this.resId = resId;
        this.nextResId = nextResId;
        this.fileDescriptor = context.getResources().openRawResourceFd(this.resId);
        currentPlayer = new MediaPlayer();
        loopPlayer = new MediaPlayer();

        System.out.println("start in menuloopplayer, load in constr");
        setVolume(this.launcher.volume);
    }

    public void setVolume(float v) {
        volume = v;
        currentPlayer.setVolume(v, v);
        loopPlayer.setVolume(volume, volume);
        if (nextPlayer != null) {
            nextPlayer.setVolume(volume, volume);
        }
    }

    public void play() {
        System.out.println("start in menuloopplayer");
        // The loading path runs only while loopPlayer is not playing, so a call during playback
        // just reapplies the volume.
        if(!loopPlayer.isPlaying()) {
            // Playback and the first prepareNext are deferred to this callback, after preparation
            // finishes.
            loopPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    System.out.println("start in menuloopplayer, onprepared");
                    loopPlayer.start();
                    System.out.println("before nextmediaplayer, start");
                    prepareNext();
                    Log.e("I", "Media player has been loaded to memory !");
                }
            });

            try {
                loopPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();
                // prepare is synchronous and blocks until the data is loaded. On an IOException
                // the launcher receives a message, and started and playing are still set below.
                loopPlayer.prepare();
            } catch (IOException e) {
                launcher.onMessage("catch IOException");
                System.out.println("menuloopplayer error setting datasource and preparing");
                e.printStackTrace();
            }
        }

        // Like LoopPlayer, 0 when muted and 0.3 otherwise, overriding setVolume.
        if (launcher.gameCore.settings.isMute()) {
            loopPlayer.setVolume(0.0f, 0.0f);
        } else {
            loopPlayer.setVolume(0.3f, 0.3f);
        }
        started = true;
        playing = true;
    }


}

// Stand-in for the chat kit's AudioPlayer: one shared android MediaPlayer playing a path or URL.
// Written from this app's callers.
package com.tencent.qcloud.tuikit.tuichat.component;

import android.media.MediaPlayer;

public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer player;
    private String path;
    private Callback callback;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /** Plays path (stopping what plays now); callback gets true at the end, false on an error or a stop. */
    public void startPlay(String path, Callback callback) {
        stopPlay();
        this.path = path;
        this.callback = callback;
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> finish(true));
        player.setOnErrorListener((mp, what, extra) -> {
            finish(false);
            return true;
        });
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            finish(false);
        }
    }

    public void stopPlay() {
        finish(false);
    }

    public boolean isPlaying() {
        return player != null;
    }

    public String getPath() {
        return path;
    }

    private void finish(boolean success) {
        if (player == null) {
            return;
        }
        player.release();
        player = null;
        Callback done = callback;
        callback = null;
        if (done != null) {
            done.onCompletion(success);
        }
    }

    public interface Callback {
        void onCompletion(Boolean success);
    }
}

/*
 * Relays MediaPlayer callbacks: playback starts as soon as preparation ends, and completion and
 * errors go to the optional listener. While released is true, all three callbacks do nothing.
 */
package com.lanronia.base2home.util;

import android.media.MediaPlayer;

public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener
        , MediaPlayer.OnCompletionListener {
    private boolean released;
    private PlayerListener listener;

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (released) {
            return;
        }
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (released) {
            return true;
        }
        if (listener != null) {
            listener.onError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (released) {
            return;
        }
        mp.start();
    }

    public interface PlayerListener{
        void onCompletion();
        void onError();
    }
}

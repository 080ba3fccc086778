package com.lanronia.doorbell.call;

import android.content.Context;
import android.media.AudioManager;
import android.util.SparseArray;

import com.lanronia.doorbell.device.event.FocusChangeEvent;
import com.solritor.base2app.BaseApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * Audio focus of the doorbell's sounds, one holder a stream type (AudioManager.STREAM_*): a
 * request takes the focus for its stream; losing it posts FocusChangeEvent, so the player stops.
 */
public class FocusManager {
    private final SparseArray<AudioManager.OnAudioFocusChangeListener> listeners = new SparseArray<>();

    private FocusManager() {
    }

    public static FocusManager getInstance() {
        return Builder.instance;
    }

    private AudioManager audioManager() {
        return (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * True when the focus was granted for the stream.
     */
    public boolean requestFocus(int streamType, int durationHint) {
        AudioManager.OnAudioFocusChangeListener listener = focusChange -> {
            if (focusChange < 0) {
                EventBus.getDefault().post(new FocusChangeEvent());
            }
        };
        abandonFocus(streamType);
        boolean granted = audioManager().requestAudioFocus(listener, streamType, durationHint) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        if (granted) {
            listeners.put(streamType, listener);
        }
        return granted;
    }

    public void abandonFocus(int streamType) {
        AudioManager.OnAudioFocusChangeListener listener = listeners.get(streamType);
        if (listener != null) {
            listeners.remove(streamType);
            audioManager().abandonAudioFocus(listener);
        }
    }

    private static class Builder {
        private static final FocusManager instance = new FocusManager();
    }
}

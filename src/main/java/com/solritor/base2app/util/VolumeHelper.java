/*
 * Wraps the system AudioManager for the music stream. It steps the volume up or down without sound
 * or vibration feedback, and reads the current and maximum levels. It also sets an absolute level
 * clamped to the stream's range, either directly or as a share of a caller-given total.
 */
package com.solritor.base2app.util;

import android.content.Context;
import android.media.AudioManager;

import com.solritor.base2app.infra.LogInfra;

public class VolumeHelper {
    private static final String TAG = "VolumeHelper";

    private AudioManager audioManager;

    public VolumeHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 改变音量
     */
    private void changeVolume(int streamType, int volume) {
        // Flags of 0 show no volume UI and play no sound on the change.
        audioManager.setStreamVolume(streamType, volume, 0); //将音量设置为对应音量
    }

    public void adjustVolumeDown() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public void adjustVolumeUp() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getStreamMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setStreamVolume(int volume) {
        LogInfra.Log.i(TAG, "volume = " + volume);
        // Clamps the level into [0, max]: with max 15, -3 becomes 0 and 20 becomes 15.
        volume = Math.min(Math.max(0, volume), getStreamMaxVolume());
        changeVolume(AudioManager.STREAM_MUSIC, volume);
    }

    public void setStreamVolumeByPercent(int totalPercent, int part) {
        // Computes part/totalPercent of the maximum in float, then truncates by the cast: 50 of
        // 100 with max 15 gives 7.5, which is set as 7. A totalPercent of 0 gives an infinite or
        // NaN float, which the cast and the clamp turn into max or 0.
        setStreamVolume((int) (1.0f * part * getStreamMaxVolume() / totalPercent));
    }
}

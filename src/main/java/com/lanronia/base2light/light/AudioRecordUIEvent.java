package com.lanronia.base2light.light;

import org.greenrobot.eventbus.EventBus;

/**
 * One read of the phone's microphone for the mic fragments' wave view: the samples, how many were
 * read, and the level that the rhythm analysis gave them.
 */
public class AudioRecordUIEvent {
    public final short[] buffer;
    public final int readSize;
    public final int volume;

    private AudioRecordUIEvent(short[] buffer, int readSize, int volume) {
        this.buffer = buffer;
        this.readSize = readSize;
        this.volume = volume;
    }

    public static void post(short[] buffer, int readSize, int volume) {
        EventBus.getDefault().post(new AudioRecordUIEvent(buffer, readSize, volume));
    }
}

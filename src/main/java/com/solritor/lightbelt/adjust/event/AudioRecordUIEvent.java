/*
 * Posts a short sample buffer, a read size and an average value on the default EventBus. The array
 * is stored by reference, so later writes to the same buffer show through to subscribers.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class AudioRecordUIEvent {

    public short[] buffer;
    public int readSize;
    public int avgValue;
    private AudioRecordUIEvent(short[] buffer, int readSize, int avgValue) {
        this.buffer = buffer;
        this.readSize = readSize;
        this.avgValue = avgValue;
    }

    public static void sendAudioRecordUIEvent(short[] buffer, int readSize, int avgValue){
        EventBus.getDefault().post(new AudioRecordUIEvent(buffer, readSize, avgValue));
    }
}

/*
 * Carries an int array of RGB values to subscribers of the default EventBus. The static sender is
 * the only way to create and post one.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class AudioRecordEvent{

    public int[] rgb;
    private AudioRecordEvent(int[] rgb){
        this.rgb = rgb;
    }

    public static void sendAudioRecordEvent(int[] rgb){
        EventBus.getDefault().post(new AudioRecordEvent(rgb));
    }
}

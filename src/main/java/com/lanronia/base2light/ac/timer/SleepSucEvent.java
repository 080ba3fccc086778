/*
 * Event carrying the outcome of a sleep-setting save and the SleepInfo it concerns. post builds
 * one and sends it on the default EventBus, which is how SleepSettingAcV1 learns its save
 * finished.
 */
package com.lanronia.base2light.ac.timer;

import com.lanronia.base2light.ac.adjust.SleepInfo;

import org.greenrobot.eventbus.EventBus;

public class SleepSucEvent {

    private boolean success;
    private SleepInfo sleepInfo;

    /**
     * Private so that post is the only way to create one.
     */
    private SleepSucEvent(boolean success, SleepInfo sleepInfo){
        this.success = success;
        this.sleepInfo = sleepInfo;
    }

    public static void post(boolean success, SleepInfo sleepInfo){
        EventBus.getDefault().post(new SleepSucEvent(success, sleepInfo));
    }

    public boolean isSuccess() {
        return success;
    }

    public SleepInfo getSleepInfo(){
        return sleepInfo;
    }
}

/*
 * Event carrying a success flag and two TimerInfo values, posted on the default EventBus by post.
 * Its getters are package-private, so only classes in this package can read its contents.
 */
package com.lanronia.base2light.ac.timer;

import com.lanronia.base2light.ac.adjust.TimerInfo;

import org.greenrobot.eventbus.EventBus;

public class TimerSucEvent {

    private boolean success;
    private TimerInfo firstInfo;
    private TimerInfo secondInfo;

    /**
     * Private so that post is the only way to create one.
     */
    private TimerSucEvent(boolean success, TimerInfo firstInfo, TimerInfo secondInfo){
        this.success = success;
        this.firstInfo = firstInfo;
        this.secondInfo = secondInfo;
    }

    public static void post(boolean success, TimerInfo firstInfo, TimerInfo secondInfo){
        EventBus.getDefault().post(new TimerSucEvent(success, firstInfo, secondInfo));
    }

    TimerInfo getFirstInfo() {
        return firstInfo;
    }

    TimerInfo getSecondInfo() {
        return secondInfo;
    }

    boolean isSuccess() {
        return success;
    }
}

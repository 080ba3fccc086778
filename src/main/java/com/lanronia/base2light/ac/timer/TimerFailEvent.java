/*
 * Event holding a single success flag, created and sent on the default EventBus only through its
 * static post method.
 */
package com.lanronia.base2light.ac.timer;

import org.greenrobot.eventbus.EventBus;

public class TimerFailEvent {

    private boolean success;

    private TimerFailEvent(boolean success){
        this.success = success;
    }

    public static void post(boolean success){
        EventBus.getDefault().post(new TimerFailEvent(success));
    }

    public boolean isSuccess(){
        return success;
    }

}

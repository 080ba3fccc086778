/*
 * Payload-free event that is created and posted on the default EventBus only through post.
 */
package com.lanronia.h700123.adjust;

import org.greenrobot.eventbus.EventBus;

public class EventCloseTimerAc {
    private EventCloseTimerAc(){

    }
    public static void post(){
        EventCloseTimerAc event = new EventCloseTimerAc();
        EventBus.getDefault().post(event);
    }
}

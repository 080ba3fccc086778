/*
 * Event carrying a TimerInfo and its list position, posted on the default EventBus. Instances come
 * only from post, which fills both fields.
 */
package com.lanronia.h700123.adjust;

import com.lanronia.base2light.ac.adjust.TimerInfo;

import org.greenrobot.eventbus.EventBus;

public class EventSetTimer {
    public TimerInfo timerInfo;

    public int position;

    private EventSetTimer(){
    }
    public static void post(int position, TimerInfo timerInfo){
        EventSetTimer timer = new EventSetTimer();
        timer.timerInfo = timerInfo;
        timer.position = position;
        EventBus.getDefault().post(timer);
    }
}

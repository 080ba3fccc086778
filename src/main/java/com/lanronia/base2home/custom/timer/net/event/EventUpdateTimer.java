/*
 * Event object that carries the TimerModel of a modified timer to whoever receives it.
 */
package com.lanronia.base2home.custom.timer.net.event;

import com.lanronia.base2home.custom.timer.TimerModel;

public class EventUpdateTimer {
    /**
     * 修改的定时器数据
     */
    public TimerModel timerModel;

    public EventUpdateTimer(TimerModel timerModel) {
        this.timerModel = timerModel;
    }
}

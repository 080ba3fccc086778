/*
 * Event object that carries the TimerModel of a deleted timer to whoever receives it.
 */
package com.lanronia.base2home.custom.timer.net.event;

import com.lanronia.base2home.custom.timer.TimerModel;

public class EventDeleteTimer {
    /**
     * 删除的定时器数据
     */
    public TimerModel timerModel;

    public EventDeleteTimer(TimerModel timerModel) {
        this.timerModel = timerModel;
    }
}

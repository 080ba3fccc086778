/*
 * Event object that carries the TimerModel of a newly added timer to whoever receives it.
 */
package com.lanronia.base2home.custom.timer.net.event;

import com.lanronia.base2home.custom.timer.TimerModel;

public class EventAddTimer {
    /**
     * 新添加的定时器数据
     */
    public TimerModel timerModel;

    public EventAddTimer(TimerModel timerModel) {
        this.timerModel = timerModel;
    }
}

/*
 * Maps a parsed delay object into a DelayInfo, turning enable 1 into true and any other value into
 * false.
 */
package com.lanronia.plugv1.iot;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.timer.DelayInfo;

@Keep
public class ResultDelay {
    private Delay delay;

    public DelayInfo getDelayInfo() {
        // Returns null when the delay object was absent.
        if (delay == null) {
            return null;
        }
        DelayInfo delayInfo = new DelayInfo();
        delayInfo.enable = (delay.enable == 1);
        delayInfo.minutes = delay.minutes;
        delayInfo.leftMinutes = delay.leftMinutes;
        return delayInfo;
    }

    @Keep
    static class Delay {
        int enable;
        int minutes;
        int leftMinutes;
    }
}

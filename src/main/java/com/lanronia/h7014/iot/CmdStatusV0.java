/*
 * Turns the device's JSON status reply into the switch state, delay-close settings and on/off
 * timer, and can also parse the delay and timer parts alone. Each parser returns null on empty
 * text or when JsonUtil yields null. Each maps an enable or turn value of 1 to true and any other
 * value to false. Only the first timer slot is read. The nested Status, Delay, Timer and Time
 * classes mirror the JSON keys, so renaming their fields changes what gets read.
 */
package com.lanronia.h7014.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

@Keep
public class CmdStatusV0 extends AbsCmd {
    public String softVersion;
    public boolean open;
    /**
     * These defaults stay in place when the reply has no delayClose or timer object, so a
     * CmdStatusV0 from parseJson never holds null here.
     */
    public DelayInfo delayInfo = new DelayInfo();
    public TimerInfo timerInfo = new TimerInfo();

    public static DelayInfo parseDelayClose(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        Delay delay = JsonUtil.fromJson(data, Delay.class);
        if (delay != null) {
            DelayInfo delayInfo = new DelayInfo();
            delayInfo.enable = delay.enable == 1;
            delayInfo.minutes = delay.minutes;
            delayInfo.leftMinutes = delay.leftMinutes;
            return delayInfo;
        }
        return null;
    }

    public static TimerInfo parseTimer(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        Timer timer = JsonUtil.fromJson(data, Timer.class);
        if (timer != null) {
            TimerInfo timerInfo = new TimerInfo();
            // A timer enable of 1 opens the timer; 0 or any other value leaves it off.
            timerInfo.setOpen(timer.enable == 1);
            List<Time> times = timer.time;
            // An absent or empty slot list leaves the TimerInfo times at their defaults.
            if (times != null && !times.isEmpty()) {
                Time time = times.get(0);
                timerInfo.openHour = time.openHour;
                timerInfo.openMin = time.openMin;
                timerInfo.closeHour = time.closeHour;
                timerInfo.closeMin = time.closeMin;
            }
            // check() runs before returning, just as in CmdTimer, so parsed timers and built
            // timers go through the same step.
            timerInfo.check();
            return timerInfo;
        }
        return null;
    }

    /**
     * IotManager calls this, and a null result there sets the device offline. Example:
     * {"turn":1,"delayClose":{"enable":1,"minutes":30,"leftMinutes":12}} gives open true, a
     * DelayInfo that is enabled with 30 and 12, and a default timerInfo.
     */
    static CmdStatusV0 parseJson(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Status status = JsonUtil.fromJson(data, Status.class);
        if (status != null) {
            CmdStatusV0 cmdStatus = new CmdStatusV0();
            cmdStatus.softVersion = status.softversion;
            cmdStatus.open = status.turn == 1;
            Delay delay = status.delayClose;
            if (delay != null) {
                DelayInfo delayInfo = new DelayInfo();
                delayInfo.enable = delay.enable == 1;
                delayInfo.minutes = delay.minutes;
                delayInfo.leftMinutes = delay.leftMinutes;
                cmdStatus.delayInfo = delayInfo;
            }

            Timer timer = status.timer;
            if (timer != null) {
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(timer.enable == 1);
                List<Time> times = timer.time;
                if (times != null && !times.isEmpty()) {
                    Time time = times.get(0);
                    timerInfo.openHour = time.openHour;
                    timerInfo.openMin = time.openMin;
                    timerInfo.closeHour = time.closeHour;
                    timerInfo.closeMin = time.closeMin;
                }
                timerInfo.check();
                cmdStatus.timerInfo = timerInfo;
            }
            return cmdStatus;
        }
        return null;
    }

    @Override
    public String getCmd() {
        return "status";
    }

    /**
     * Field names match the status JSON keys, including the all-lowercase softversion.
     */
    @Keep
    static class Status {
        public String softversion;
        public int turn;
        public Delay delayClose;
        public Timer timer;
    }

    @Keep
    static class Delay {
        public int minutes;
        public int leftMinutes;
        public int enable;
    }

    @Keep
    static class Timer {
        public int enable;
        public List<Time> time;
    }

    @Keep
    static class Time {
        public int openHour;
        public int openMin;
        public int closeHour;
        public int closeMin;
    }

}

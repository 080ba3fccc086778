/*
 * Holds the v0 status of the device and turns its JSON reports into app models. parseJson reads
 * the whole report into the nested Status, Delay, Timer and Time holders through JsonUtil, then
 * copies on/off, brightness, software version, delay-close and timer values into a new
 * CmdStatusV0. parseDelayClose and parseTimer do the same for a lone delay or timer payload.
 * Integer flags become booleans by comparing with 1, and only the first entry of the timer's time
 * list is read.
 */
package com.lanronia.h6085.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

/**
 * H6085 设备状态（v0 协议）。
 *
 * @see CmdTimer        Timer 设置
 * @see CmdTurn         开关
 * @see CmdBrightness   亮度
 * @see CmdDelayClose   到点关闭
 */
@Keep
public class CmdStatusV0 extends AbsCmd {

    // ==================== 状态数据（由 parseJson 填充） ====================
    public String softVersion;
    public boolean open;
    public int brightness;
    /**
     * Start as defaults, so a report without delayClose or timer still leaves non-null objects
     * here.
     */
    public DelayInfo delayInfo = new DelayInfo();
    public TimerInfo timerInfo = new TimerInfo();

    // ==================== 解析：设备状态 ====================

    /** 解析完整状态 JSON（含 turn/brightness/delayClose/timer 全字段） */
    static CmdStatusV0 parseJson(String json) {
        // Null or empty input returns null, as does a null result from JsonUtil.
        if (TextUtils.isEmpty(json)) return null;
        Status status = JsonUtil.fromJson(json, Status.class);
        if (status != null) {
            CmdStatusV0 cmd = new CmdStatusV0();
            cmd.softVersion = status.softversion;
            // turn of 1 means on; 0 or any other value means off.
            cmd.open = status.turn == 1;
            cmd.brightness = status.brightness;
            Delay delay_close = status.delayClose;
            if (delay_close != null) {
                DelayInfo delayInfo = new DelayInfo();
                delayInfo.enable = delay_close.enable == 1;
                delayInfo.minutes = delay_close.minutes;
                delayInfo.leftMinutes = delay_close.leftMinutes;
                cmd.delayInfo = delayInfo;
            }

            Timer timer = status.timer;
            if (timer != null) {
                TimerInfo timerInfo = new TimerInfo();
                timerInfo.setOpen(timer.enable == 1);
                List<Time> times = timer.time;
                // Only the first slot is copied; with a null or empty list the TimerInfo keeps its
                // default hours and minutes.
                if (times != null && !times.isEmpty()) {
                    Time time = times.get(0);
                    timerInfo.openHour = time.openHour;
                    timerInfo.openMin = time.openMin;
                    timerInfo.closeHour = time.closeHour;
                    timerInfo.closeMin = time.closeMin;
                }
                // check() runs after the slot is copied, so it sees the parsed hours and minutes.
                timerInfo.check();
                cmd.timerInfo = timerInfo;
            }


            return cmd;
        }
        return null;
    }

    /** 将到点关闭 JSON 解析为 DelayInfo */
    public static DelayInfo parseDelayClose(String json) {
        // Same null rules as parseJson: empty input or a null JsonUtil result gives null.
        if (TextUtils.isEmpty(json)) return null;
        Delay delay = JsonUtil.fromJson(json, Delay.class);
        if (delay != null) {
            DelayInfo delayInfo = new DelayInfo();
            delayInfo.enable = delay.enable == 1;
            delayInfo.minutes = delay.minutes;
            delayInfo.leftMinutes = delay.leftMinutes;
            return delayInfo;
        }
        return null;
    }

    // ==================== 解析：Timer ====================

    /** 将 Timer JSON 解析为 TimerInfo */
    public static TimerInfo parseTimer(String json) {
        if (TextUtils.isEmpty(json)) return null;
        // Mirrors the timer branch of parseJson; a disabled timer still copies its first slot.
        Timer timer = JsonUtil.fromJson(json, Timer.class);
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
            return timerInfo;
        }
        return null;
    }

    @Override
    public String getCmd() {
        return "status";
    }


    /**
     * Holder for the full report read by parseJson; turn is an integer flag with 1 meaning on.
     */
    @Keep
    static class Status {
        public String softversion;
        public int turn;
        public int brightness;
        public Delay delayClose;
        public Timer timer;
    }


    /**
     * Delay-close payload shared by parseJson and parseDelayClose; enable uses 1 for on.
     */
    @Keep
    static class Delay {
        public int enable;
        public int minutes;
        public int leftMinutes;
    }

    /**
     * Timer payload whose list of slots is read only at index 0.
     */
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

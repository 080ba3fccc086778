/*
 * Parses a device status JSON into power, brightness, mode, four timers, and sleep and wake-up
 * settings, using the V1 op layout. The state object supplies only on/off and brightness. The op
 * object is mapped to ResultPtV1, and four helpers scan its packets. Each helper picks the first
 * 20-byte packet whose byte at index 1 has a given value and hands the whole packet to the
 * matching parser. Timers, sleep and wake-up start as empty objects rather than null, and a
 * helper's result replaces them only when it is non-null.
 */
package com.lanronia.stringlightv2.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.AbsIotManagerV1;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.stringlightv2.ble.Mode;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

public class CmdStatusV1 {

    public String softVersion;
    public boolean on;
    public int brightness;
    public Mode mode;

    /**
     * Defaults are fresh empty objects, so readers get non-null timers, sleep and wake-up even
     * when op has no matching packet.
     */
    public Timer timer1 = new Timer(), timer2 = new Timer(), timer3 = new Timer(), timer4 = new Timer();
    public SleepInfo sleepInfo = new SleepInfo();
    public WakeUpInfo wakeUpInfo = new WakeUpInfo();

    /**
     * Returns null only for null or empty json; otherwise, wherever a section or packet is
     * missing, the fields keep their defaults.
     */
    public static CmdStatusV1 parseJson(String softVersion, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        CmdStatusV1 cmdStatusV1 = new CmdStatusV1();
        cmdStatusV1.softVersion = softVersion;
        String stateJsonStr = AbsIotManagerV1.extractJsonObject(json, "state");//取出 state的json 字符串
        {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("CmdStatusV1", "stateJsonStr = " + stateJsonStr);
            }
            State state = JsonUtil.fromJson(stateJsonStr, State.class);
            if (null != state) {
                // Only 1 counts as on; 0 and every other value read as off.
                cmdStatusV1.on = state.onOff == 1;
                cmdStatusV1.brightness = state.brightness;
            }
        }

        String opJsonStr = AbsIotManagerV1.extractJsonObject(json, "op");//取出 op的json 字符串
        {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("CmdStatusV1", "opJsonStr = " + opJsonStr);
            }
            ResultPtV1 ptV1 = JsonUtil.fromJson(opJsonStr, ResultPtV1.class);
            if (null != ptV1) {
                List<byte[]> ptBytes = ptV1.getPtBytes();
                // A missing or empty packet list skips all four helpers, so mode stays null and
                // the other fields keep their defaults.
                if (ptBytes != null && !ptBytes.isEmpty()) {
                    Mode modeV1 = parseMode(ptBytes);
                    if (modeV1 != null) {
                        cmdStatusV1.mode = modeV1;
                    }
                    List<Timer> timers = parseTimers(ptBytes);
                    if (timers != null && !timers.isEmpty()) {
                        // Timers fill slots by list position, not by any type field. For example,
                        // a list of two timers sets timer1 and timer2 and leaves timer3 and timer4
                        // as empty defaults; entries beyond the fourth are ignored.
                        int i = 0;
                        for (Timer timer : timers) {
                            if (i == 0) {
                                cmdStatusV1.timer1 = timer;
                            } else if (i == 1) {
                                cmdStatusV1.timer2 = timer;
                            } else if (i == 2) {
                                cmdStatusV1.timer3 = timer;
                            } else if (i == 3) {
                                cmdStatusV1.timer4 = timer;
                            }
                            i++;
                        }
                    }
                    WakeUpInfo wakeUpInfo = parseWakeUp(ptBytes);
                    if (wakeUpInfo != null) {
                        cmdStatusV1.wakeUpInfo = wakeUpInfo;
                    }
                    SleepInfo sleepInfo = parseSleep(ptBytes);
                    if (sleepInfo != null) {
                        cmdStatusV1.sleepInfo = sleepInfo;
                    }
                }
            }
        }

        return cmdStatusV1;
    }

    /**
     * Scans the packets in order and decodes the first 20-byte packet whose byte at index 1 is
     * 0x05 with Mode.fromBytes; later matches are ignored. Returns null for a null list, an empty
     * list or no match.
     */
    public static Mode parseMode(List<byte[]> ptBytes) {
        if (ptBytes != null && !ptBytes.isEmpty()) {
            Mode modeV1 = null;
            for (byte[] bytes : ptBytes) {
                // Length is checked before bytes[1] is read, so null or short arrays are skipped
                // instead of throwing.
                if (bytes != null && bytes.length == 20 && 0x05 == bytes[1]) {
                    modeV1 = Mode.fromBytes(bytes);
                    break;
                }
            }
            return modeV1;
        }
        return null;
    }

    /**
     * Same scan as parseMode but with 0x05 replaced by 0x11; the whole packet, not an extracted
     * payload, goes to SleepController.parseSleepInfo.
     */
    private static SleepInfo parseSleep(List<byte[]> ptBytes) {
        if (ptBytes != null && !ptBytes.isEmpty()) {
            SleepInfo sleepInfo = null;
            for (byte[] bytes : ptBytes) {
                if (bytes != null && bytes.length == 20 && 0x11 == bytes[1]) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("CmdStatusV1", "parsePtSleep()");
                    }
                    sleepInfo = SleepController.parseSleepInfo(bytes);
                    break;
                }
            }
            return sleepInfo;
        }
        return null;
    }

    /**
     * Same scan as parseMode but with 0x05 replaced by 0x23; one matching packet yields the whole
     * timer list through NewTimerV1Controller.parseTimers.
     */
    private static List<Timer> parseTimers(List<byte[]> ptBytes) {
        if (ptBytes != null && !ptBytes.isEmpty()) {
            List<Timer> timers = null;
            for (byte[] bytes : ptBytes) {
                if (bytes != null && bytes.length == 20 && 0x23 == bytes[1]) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("CmdStatusV1", "parsePtTimer()");
                    }
                    timers = NewTimerV1Controller.parseTimers(bytes);
                    break;
                }
            }
            return timers;
        }
        return null;
    }

    /**
     * Same scan as parseMode but with 0x05 replaced by 0x12; the whole matching packet goes to
     * WakeUpController.parseWakeUpInfo.
     */
    private static WakeUpInfo parseWakeUp(List<byte[]> ptBytes) {
        if (ptBytes != null && !ptBytes.isEmpty()) {
            WakeUpInfo wakeUpInfo = null;
            for (byte[] bytes : ptBytes) {
                if (bytes != null && bytes.length == 20 && 0x12 == bytes[1]) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("CmdStatusV1", "parsePtWakeUp()");
                    }
                    wakeUpInfo = WakeUpController.parseWakeUpInfo(bytes);
                    break;
                }
            }
            return wakeUpInfo;
        }
        return null;
    }

    /**
     * Target of JsonUtil.fromJson for the state object; parseJson takes the mode from op packets,
     * not from this mode field.
     */
    @Keep
    static class State {
        public int onOff;
        public int brightness;
        public int mode;
    }


}

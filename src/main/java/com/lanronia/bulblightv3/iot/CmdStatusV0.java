/*
 * Parses a status JSON reply into a snapshot of the light. The state object supplies on/off and
 * brightness, while the op object carries encoded 20-byte packets that are scanned for mode,
 * timer, wake-up and sleep data. Each packet kind is picked by its second byte, and only the first
 * matching packet counts. Fields whose packet is missing keep their defaults, so the timers,
 * wake-up and sleep info stay fresh empty objects and mode stays null.
 */
package com.lanronia.bulblightv3.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.AbsIotManagerV1;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ble.controller.NewTimerV1Controller;
import com.lanronia.base2light.ble.controller.SleepController;
import com.lanronia.base2light.ble.controller.WakeUpController;
import com.lanronia.bulblightv3.ble.Mode;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

public class CmdStatusV0 {
    private static final String TAG = "CmdStatusV0";
    /**
     * Only onOff and brightness are copied out of this parsed state object.
     */
    @Keep
    static class State {

        public int onOff;
        public int brightness;
        public int mode;

    }

    public String deviceId;
    public boolean turnedOn;
    public int brightness;
    public Mode mode;
    public Timer timer1 = new Timer();
    public Timer timer2 = new Timer();
    public Timer timer3 = new Timer();
    public Timer timer4 = new Timer();
    public WakeUpInfo wakeUpInfo = new WakeUpInfo();
    public SleepInfo sleepInfo = new SleepInfo();


    public static CmdStatusV0 parseStatus(String deviceId, String jsonStr) {
        // Null or empty input yields null rather than an empty status.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        CmdStatusV0 cmdStatus = new CmdStatusV0();
        cmdStatus.deviceId = deviceId;
        // The same reply string is searched for both a state object and an op object;
        // Cmd.getJsonKey maps ptReal commands to op.
        String stateJsonStr = AbsIotManagerV1.extractJsonObject(jsonStr, "state");
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stateJsonStr = " + stateJsonStr);
        }
        State state = JsonUtil.fromJson(stateJsonStr, State.class);
        if (state != null) {
            // A missing or unparsable state leaves turnedOn false and brightness 0, and onOff
            // counts as on only when it equals 1.
            cmdStatus.turnedOn = state.onOff == 1;
            cmdStatus.brightness = state.brightness;
        }

        String opJsonStr = AbsIotManagerV1.extractJsonObject(jsonStr, "op");
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "opJsonStr = " + opJsonStr);
        }
        ResultPt resultPt = JsonUtil.fromJson(opJsonStr, ResultPt.class);
        // Without an op object, the result still holds the state values.
        if (resultPt == null) {
            return cmdStatus;
        }
        List<byte[]> ptBytes = resultPt.getPtBytes();
        if (ptBytes == null || ptBytes.isEmpty()) {
            return cmdStatus;
        }
        // modes
        Mode mode = parsePtMode(ptBytes);
        if (mode != null) {
            cmdStatus.mode = mode;
        }
        // timers
        List<Timer> timers = parsePtTimers(ptBytes);
        if (timers != null && !timers.isEmpty()) {
            // The first four timers fill timer1 to timer4 in order; extra timers are ignored and
            // missing ones keep their empty defaults. With two timers, for example, timer3 and
            // timer4 stay as new Timer objects.
            int i = 0;
            for (Timer timer : timers) {
                if (i == 0) {
                    cmdStatus.timer1 = timer;
                } else if (i == 1) {
                    cmdStatus.timer2 = timer;
                } else if (i == 2) {
                    cmdStatus.timer3 = timer;
                } else if (i == 3) {
                    cmdStatus.timer4 = timer;
                }
                i++;
            }
        }

        // wakeup
        WakeUpInfo wakeUpInfo = parsePtWakeUp(ptBytes);
        if (wakeUpInfo != null) {
            cmdStatus.wakeUpInfo = wakeUpInfo;
        }

        // sleep
        SleepInfo sleepInfo = parsePtSleep(ptBytes);
        if (sleepInfo != null) {
            cmdStatus.sleepInfo = sleepInfo;
        }
        return cmdStatus;

    }

    /**
     * Returns the mode from the first 20-byte packet whose second byte is 0x05, skipping null
     * packets and packets of any other length. Returns null when no packet matches.
     */
    public static Mode parsePtMode(List<byte[]> ptBytes) {
        if (ptBytes == null || ptBytes.isEmpty()) {
            return null;
        }
        for (byte[] bytes : ptBytes) {
            if (bytes == null || bytes.length != 20) continue;
            if (bytes[1] == 0x05) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "parsePtMode()");
                }
                return Mode.fromPacket(bytes);
            }
        }
        return null;
    }

    /**
     * Same rule as parsePtMode, keyed on byte [1] == 0x11.
     */
    private static SleepInfo parsePtSleep(List<byte[]> ptBytes) {
        if (ptBytes == null || ptBytes.isEmpty()) {
            return null;
        }
        for (byte[] bytes : ptBytes) {
            if (bytes == null || bytes.length != 20) continue;
            if (bytes[1] == 0x11) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "parsePtSleep()");
                }
                return SleepController.parseSleepInfo(bytes);
            }
        }
        return null;
    }

    /**
     * Returns the timer list from the first 20-byte packet tagged 0x23 in its second byte.
     */
    private static List<Timer> parsePtTimers(List<byte[]> ptBytes) {
        if (ptBytes == null || ptBytes.isEmpty()) {
            return null;
        }
        for (byte[] bytes : ptBytes) {
            if (bytes == null || bytes.length != 20) continue;
            if (bytes[1] == 0x23) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "parsePtTimer()");
                }
                return NewTimerV1Controller.parseTimers(bytes);
            }
        }
        return null;
    }

    /**
     * Returns wake-up info from the first 20-byte packet tagged 0x12 in its second byte.
     */
    private static WakeUpInfo parsePtWakeUp(List<byte[]> ptBytes) {
        if (ptBytes == null || ptBytes.isEmpty()) {
            return null;
        }
        for (byte[] bytes : ptBytes) {
            if (bytes == null || bytes.length != 20) continue;
            if (bytes[1] == 0x12) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "parsePtWakeUp()");
                }
                return WakeUpController.parseWakeUpInfo(bytes);
            }
        }
        return null;

    }

}

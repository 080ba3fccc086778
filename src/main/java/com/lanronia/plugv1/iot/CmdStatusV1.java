/*
 * Parses a device status report into on/off and night-mode flags, a delayed-close setting and a
 * timer list. parseCmdStatus cuts the "state" and "config" sub-objects out with
 * Iot.extractSubJson, maps each onto a nested holder through JsonUtil, and copies the needed
 * values onto a new instance for the getters. Delay turns its integer fields into a DelayInfo,
 * where enable 1 means true.
 */
package com.lanronia.plugv1.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

@Keep
public class CmdStatusV1 extends AbsCmd {

    /**
     * Returns null only for null or empty input; otherwise an instance comes back even if a
     * section is missing, and the fields that section would fill keep their defaults.
     */
    public static CmdStatusV1 parseCmdStatus(String resultJson) {
        if (TextUtils.isEmpty(resultJson)) {
            return null;
        }
        CmdStatusV1 status = new CmdStatusV1();
        String stateJsonStr = Iot.extractSubJson(resultJson, "state");
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "stateJsonStr = " + stateJsonStr);
        State state = JsonUtil.fromJson(stateJsonStr, State.class);
        if (state != null) {
            status.onOff = state.onOff;
            status.nightMode = state.nightMode;
        }
        String configJsonStr = Iot.extractSubJson(resultJson, "config");
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "configJsonStr = " + configJsonStr);
        Config config = JsonUtil.fromJson(configJsonStr, Config.class);
        if (config != null) {
            if (config.delay != null) {
                status.delayInfo = config.delay.getDelayInfo();
            }
            status.timer = config.timer;
        }
        return status;
    }

    private final static String TAG = "CmdStatusV0";

    private static final int cmd_turn_on = 1;
    /**
     * Starts non-null so getDelayInfo gives a default DelayInfo when the report has no delay;
     * timer has no such default.
     */
    private DelayInfo delayInfo = new DelayInfo();
    private int onOff;
    private int nightMode;
    private List<NewTimerV1> timer;

    public DelayInfo getDelayInfo() {
        return delayInfo;
    }

    public List<NewTimerV1> getTimer() {
        return timer;
    }

    public boolean isNightMode() {
        // Night mode uses the same on value 1 as onOff, so any other value, including the 0 left
        // by a missing state section, means off.
        return nightMode == cmd_turn_on;
    }

    public boolean isOn() {
        return onOff == cmd_turn_on;
    }

    @Override
    public String getCmd() {
        return "status";
    }

    @Keep
    static class Config {
        Delay delay;
        List<NewTimerV1> timer;
    }

    @Keep
    static class Delay {
        int enable;
        int minutes;
        int leftMinutes;

        public DelayInfo getDelayInfo() {
            DelayInfo delayInfo = new DelayInfo();
            delayInfo.enable = enable == 1;
            delayInfo.minutes = minutes;
            delayInfo.leftMinutes = leftMinutes;
            return delayInfo;
        }
    }

    @Keep
    static class State {
        int onOff;
        int nightMode;
    }
}

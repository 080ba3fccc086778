/*
 * Parses a device status JSON into power, brightness, mode, four timers, and sleep and wake-up
 * settings. The state object gives on/off and brightness, and it gives a color mode when its mode
 * field is 13. The op object then holds encoded packets for each operation. Each packet is
 * decoded, checked to be 20 bytes, cut to its payload by BleUtil.extractPayload and handed to the
 * matching parser. A mode packet found under op replaces any mode taken from state. Fields whose
 * data is missing or fails a check stay null, false or zero.
 */
package com.lanronia.stringlightv2.iot;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.AbsIotManagerV1;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ac.timer.Timer;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.NewTimerV1;
import com.lanronia.base2light.iot.Color;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

public class CmdStatusV0 extends AbsCmd {
    private static final String TAG = "CmdStatusV0";

    public String softVersion;
    public boolean on;
    public int brightness;
    public Mode mode;

    /**
     * Filled by timer type 0 to 3 from the timer packet; e.g. type 2 lands in timer3, other types
     * are dropped, and a slot stays null when its type is absent.
     */
    public Timer timer1, timer2, timer3, timer4;
    public SleepInfo sleepInfo;
    public WakeUpInfo wakeUpInfo;

    /**
     * Returns null only for null or empty json; otherwise it returns the new object with whatever
     * fields the state and op sections supply.
     */
    public static CmdStatusV0 parseJson(String softVersion, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        CmdStatusV0 cmdStatusV0 = new CmdStatusV0();
        cmdStatusV0.softVersion = softVersion;
        String stateJsonStr = AbsIotManagerV1.extractJsonObject(json, "state");//取出 state的json 字符串
        {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "stateJsonStr = " + stateJsonStr);
            }
            State state = JsonUtil.fromJson(stateJsonStr, State.class);
            if (null != state) {
                // Only 1 counts as on; 0 and every other value read as off.
                cmdStatusV0.on = state.onOff == 1;
                cmdStatusV0.brightness = state.brightness;
                int colorTemInKelvin = state.colorTemInKelvin;
                // Default handed to ofColorOrKelvin when state carries no color object, so the
                // kelvin value still reaches the sub-mode.
                int argb = -1;
                Color color = state.color;
                if (null != color) {
                    argb = color.toColor();
                }
                // Only mode 13 builds a mode from state; for other values mode stays null unless
                // the op section supplies one below.
                if (state.mode == 13) {
                    Mode modeColor = new Mode();
                    modeColor.subMode = SubModeColor.ofColorOrKelvin(argb, colorTemInKelvin);
                    cmdStatusV0.mode = modeColor;
                }
            }
        }
        String opJsonStr = AbsIotManagerV1.extractJsonObject(json, "op");//取出 op的json 字符串
        {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "opJsonStr = " + opJsonStr);
            }
            ResultPt resultPt = JsonUtil.fromJson(opJsonStr, ResultPt.class);
            if (null != resultPt) {
                // Only the first timer value is read; any further entries are ignored.
                List<String> timerValue = resultPt.getTimerValue();
                if (timerValue != null && !timerValue.isEmpty()) {
                    byte[] timerBytes = Encode.decodeBytes(timerValue.get(0));
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "parseJson() timer originalBytes = "
                                + BleUtil.bytesToHex(timerBytes));
                    }
                    // A timer packet of any other length is skipped, and only its extracted
                    // payload, not the whole 20 bytes, is passed to NewTimerV1.parseBytes.
                    if (timerBytes != null && timerBytes.length == 20) {
                        byte[] bytes = BleUtil.extractPayload(timerBytes);
                        SparseArray<Timer> timerSparseArray = NewTimerV1.parseBytes(bytes);
                        if (timerSparseArray.size() != 0) {
                            for (int i = 0; i < timerSparseArray.size(); i++) {
                                int timerType = timerSparseArray.keyAt(i);
                                Timer timer = timerSparseArray.valueAt(i);
                                if (timerType == 0) {
                                    cmdStatusV0.timer1 = timer;
                                } else if (timerType == 1) {
                                    cmdStatusV0.timer2 = timer;
                                } else if (timerType == 2) {
                                    cmdStatusV0.timer3 = timer;
                                } else if (timerType == 3) {
                                    cmdStatusV0.timer4 = timer;
                                }
                            }
                        }
                    }
                }
                List<String> sleepValue = resultPt.getSleepValue();
                if (sleepValue != null && !sleepValue.isEmpty()) {
                    byte[] sleepBytes = Encode.decodeBytes(sleepValue.get(0));
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "parseJson() sleep originalBytes = "
                                + BleUtil.bytesToHex(sleepBytes));
                    }
                    // The same 20-byte check applies; a sleep packet of the wrong size leaves
                    // sleepInfo null.
                    if (sleepBytes != null && sleepBytes.length == 20) {
                        byte[] bytes = BleUtil.extractPayload(sleepBytes);
                        SleepInfo sleepInfo = SleepInfo.parseBytes(bytes);
                        cmdStatusV0.sleepInfo = sleepInfo;
                    }
                }
                List<String> wakeupValue = resultPt.getWakeupValue();
                if (wakeupValue != null && !wakeupValue.isEmpty()) {
                    byte[] wakeUpBytes = Encode.decodeBytes(wakeupValue.get(0));
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "parseJson() wakeup originalBytes = "
                                + BleUtil.bytesToHex(wakeUpBytes));
                    }
                    // A wake-up packet of the wrong size leaves wakeUpInfo null.
                    if (wakeUpBytes != null && wakeUpBytes.length == 20) {
                        byte[] bytes = BleUtil.extractPayload(wakeUpBytes);
                        WakeUpInfo wakeUpInfo = WakeUpInfo.parseBytes(bytes);
                        cmdStatusV0.wakeUpInfo = wakeUpInfo;
                    }
                }
                List<String> modeValue = resultPt.getModeValue();
                if (modeValue != null && !modeValue.isEmpty()) {
                    //op#mode的value：op#mode#value，由于wifi协议格式，由多个value组成，如果存在多个value，mode在最后
                    byte[] modeBytes = Encode.decodeBytes(modeValue.get(modeValue.size() - 1));
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "parseJson() modeValue originalBytes = "
                                + BleUtil.bytesToHex(modeBytes));
                    }
                    // This runs after the state section, so a valid mode packet overwrites the
                    // mode 13 color mode built earlier.
                    if (modeBytes != null && modeBytes.length == 20) {
                        byte[] bytes = BleUtil.extractPayload(modeBytes);
                        Mode mode = new Mode();
                        mode.parse(bytes);
                        cmdStatusV0.mode = mode;
                    }
                }
            }
        }
        return cmdStatusV0;
    }

    @Override
    public String getCmd() {
        return "status";
    }

    /**
     * Target of JsonUtil.fromJson for the state object; color and colorTemInKelvin only matter
     * when mode is 13.
     */
    @Keep
    static class State {
        public int onOff;
        public int brightness;
        public Color color;
        public int colorTemInKelvin;
        public int mode;
    }
}

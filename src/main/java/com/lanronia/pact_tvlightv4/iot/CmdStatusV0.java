/*
 * Turns a device status payload into one flat status object. parseJson reads the "state" JSON
 * object for power, two sub-channel flags and brightness, then decodes the "op" object into
 * ResultPt, whose timer, sleep, wakeup and mode lists hold encoded packets. Each packet is
 * decoded, accepted only at 20 bytes, stripped to its payload by BleUtil, and handed to the
 * matching parser. Any part that is missing or has the wrong length leaves its field at the
 * default of false, 0 or null.
 */
package com.lanronia.pact_tvlightv4.iot;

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
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

public class CmdStatusV0 extends AbsCmd {
    private final static String TAG = "CmdStatusV0";

    public int brightness;
    public boolean on;
    public boolean on1;
    public boolean on2;
    public String softVersion;
    public Timer timer1;
    public Timer timer2;
    public Timer timer3;
    public Timer timer4;
    public WakeUpInfo wakeUpInfo;
    public SleepInfo sleepInfo;
    public Mode mode;

    /**
     * JSON shape of the "state" object; the field names must match the payload keys, so the class
     * is kept from shrinking.
     */
    @Keep
    static class State {
        public int brightness;
        public int onOff;
        public int mode;
        public List<Integer> subOnOff;
    }

    @Override
    public String getCmd() {
        return "status";
    }

    /**
     * Returns null only for a null or empty payload; otherwise it returns an object even when
     * neither "state" nor "op" parses.
     */
    public static CmdStatusV0 parseJson(String softVersion, String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        CmdStatusV0 status = new CmdStatusV0();
        status.softVersion = softVersion;
        String stateJsonStr = AbsIotManagerV1.extractJsonObject(payload, "state");
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stateJsonStr = " + stateJsonStr);
        }

        // If the "state" JSON is absent or does not parse into State, power, sub-channel flags and
        // brightness stay false and 0.
        State state = JsonUtil.fromJson(stateJsonStr, State.class);
        if (state != null) {
            // Only the value 1 counts as on; 0 or any other number gives false.
            status.on = state.onOff == 1;
            // subOnOff [1, 0] gives on1 true and on2 false; a one-element list leaves on2 false
            // through the size check.
            if (state.subOnOff != null && !state.subOnOff.isEmpty()) {
                status.on1 = state.subOnOff.get(0) == 1;
                status.on2 = state.subOnOff.size() > 1 && state.subOnOff.get(1) == 1;
            }
            status.brightness = state.brightness;
        }

        String opJsonStr = AbsIotManagerV1.extractJsonObject(payload, "op");
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "opJsonStr = " + opJsonStr);
        }

        ResultPt resultPt = JsonUtil.fromJson(opJsonStr, ResultPt.class);
        if (resultPt != null) {
            // Only the first encoded timer packet is used; one 20-byte packet can report several
            // timers at once.
            List<String> timerValue = resultPt.getTimerValue();
            if (timerValue != null && !timerValue.isEmpty()) {
                byte[] originalBytes = Encode.decodeBytes(timerValue.get(0));
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "parseJson() timer originalBytes = " + BleUtil.bytesToHex(originalBytes));
                }
                // A packet of any other length, or one that fails to decode, is skipped and every
                // timer stays null.
                if (originalBytes != null && originalBytes.length == 20) {
                    byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                    SparseArray<Timer> timerSparseArray = NewTimerV1.parseBytes(payloadBytes);
                    // Keys 0 to 3 fill timer1 to timer4; any other key is ignored, and a key
                    // absent from the array leaves its field null.
                    if (timerSparseArray.size() != 0) {
                        for (int j = 0; j < timerSparseArray.size(); j++) {
                            int timerNo = timerSparseArray.keyAt(j);
                            Timer timer = timerSparseArray.valueAt(j);
                            if (timerNo == 0) {
                                status.timer1 = timer;
                            } else if (timerNo == 1) {
                                status.timer2 = timer;
                            } else if (timerNo == 2) {
                                status.timer3 = timer;
                            }else if (timerNo == 3) {
                                status.timer4 = timer;
                            }
                        }
                    }
                }
            }

            List<String> sleepValue = resultPt.getSleepValue();
            // Sleep and wakeup likewise take only the first packet of their list.
            if (sleepValue != null && !sleepValue.isEmpty()) {
                byte[] originalBytes = Encode.decodeBytes(sleepValue.get(0));
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "parseJson() sleep originalBytes = " + BleUtil.bytesToHex(originalBytes));
                }
                if (originalBytes != null && originalBytes.length == 20) {
                    byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                    status.sleepInfo = SleepInfo.parseBytes(payloadBytes);
                }
            }

            List<String> wakeupValue = resultPt.getWakeupValue();
            if (wakeupValue != null && !wakeupValue.isEmpty()) {
                byte[] originalBytes = Encode.decodeBytes(wakeupValue.get(0));
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "parseJson() wakeup originalBytes = " + BleUtil.bytesToHex(originalBytes));
                }
                if (originalBytes != null && originalBytes.length == 20) {
                    byte[] payloadBytes = BleUtil.extractPayload(originalBytes);
                    status.wakeUpInfo = WakeUpInfo.parseBytes(payloadBytes);
                }
            }
            List<String> modeValue = resultPt.getModeValue();
            if (modeValue != null && !modeValue.isEmpty()) {
                // Unlike the other lists, mode uses the last packet, matching CmdPt.getDiyCmdPt,
                // where the mode packet follows the DIY packets.
                byte[] originalBytes = Encode.decodeBytes(modeValue.get(modeValue.size() - 1));
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "parseJson() modeValue originalBytes = " + BleUtil.bytesToHex(originalBytes));
                }
                if (originalBytes != null && originalBytes.length == 20) {
                    byte[] payload2 = BleUtil.extractPayload(originalBytes);
                    Mode mode = new Mode();
                    mode.parse(payload2);
                    status.mode = mode;
                }
            }
        }
        return status;
    }
}

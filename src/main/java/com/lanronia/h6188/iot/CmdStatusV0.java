/*
 * Parses a device status reply into a snapshot that is read through getters. parseJson extracts
 * three JSON objects from the content, state, config and op, and applies each one only when its
 * parse result is non-null. state gives power, brightness, color and the mode code; config fills
 * up to two timer slots; op carries encoded BLE packets for sleep, wakeup and mode. A packet from
 * op is used only when it decodes to exactly 20 bytes, and its payload is extracted before
 * parsing. Because op is handled last, its mode packet replaces any mode built from state.
 */
package com.lanronia.h6188.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ac.AbsIotManagerV1;
import com.lanronia.base2light.ac.adjust.SleepInfo;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ac.adjust.WakeUpInfo;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.iot.Color;
import com.lanronia.base2light.iot.ResultTimer;
import com.lanronia.h6188.ble.Mode;
import com.lanronia.h6188.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

public class CmdStatusV0 extends AbsCmd {
    private static final String TAG = "CmdStatusV0";
    /**
     * Null unless state reports mode 13 or op holds a valid 20-byte mode packet.
     */
    private Mode mode;
    private int modeCode;
    private int colorTemInKelvin;
    /**
     * Packed color from state.color, or -1 when state has no color.
     */
    private int rgb;
    private String wifiSoftVersion;
    private String softVersion;
    private int brightness;
    private boolean on;
    /**
     * Timer slots start as empty TimerInfo objects and keep them when config is missing or lists a
     * number of timers other than one or two.
     */
    private TimerInfo info1 = new TimerInfo();
    private TimerInfo info2 = new TimerInfo();
    /**
     * Replaced only by a valid 20-byte sleep or wakeup packet; otherwise these default objects
     * remain.
     */
    private SleepInfo sleepInfo = new SleepInfo();
    private WakeUpInfo wakeUpInfo = new WakeUpInfo();

    public boolean isOn() {
        return on;
    }

    public int getBrightness() {
        return brightness;
    }

    public TimerInfo getInfo1() {
        return info1;
    }

    public TimerInfo getInfo2() {
        return info2;
    }

    public SleepInfo getSleepInfo() {
        return sleepInfo;
    }

    public WakeUpInfo getWakeUpInfo() {
        return wakeUpInfo;
    }

    public Mode getMode() {
        return mode;
    }

    public int getColorTemInKelvin() {
        return colorTemInKelvin;
    }

    public String getWifiSoftVersion() {
        return wifiSoftVersion;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    /**
     * Returns null only for null or empty content; any other content yields an object, even when
     * no section parses.
     */
    static CmdStatusV0 parseJson(String softVersion, String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        CmdStatusV0 status = new CmdStatusV0();
        // The version comes from the caller, not from the JSON.
        status.softVersion = softVersion;
        String stateStr = AbsIotManagerV1.extractJsonObject(content, "state");
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stateJsonStr = " + stateStr);
        }
        State state = JsonUtil.fromJson(stateStr, State.class);
        if (state != null) {
            // Only 1 means on; 0 or any other value reads as off.
            status.on = state.onOff == 1;
            status.brightness = state.brightness;
            status.modeCode = state.mode;
            status.wifiSoftVersion = state.wifiSoftVersion;
            status.colorTemInKelvin = state.colorTemInKelvin;
            if (null != state.color) {
                status.rgb = state.color.toColor();
            } else {
                // -1 marks a missing color and is passed on unchanged to fromTemperature below.
                status.rgb = -1;
            }

            //判断是否预设mode13，如果是设置颜色色温
            if (state.mode == 0x0d) {//mode13
                // Builds the mode from the Kelvin value and the packed color, which may be -1; a
                // mode packet in op, parsed later, overrides it.
                SubModeColor subModeColor = SubModeColor.fromTemperature(state.colorTemInKelvin, status.rgb);
                Mode mode2 = new Mode();
                mode2.subMode = subModeColor;
                status.mode = mode2;
            }
        }


        String timerStr = AbsIotManagerV1.extractJsonObject(content, "config");
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "configJsonStr = " + timerStr);
        }
        ResultTimer timer = JsonUtil.fromJson(timerStr, ResultTimer.class);
        if (timer != null) {
            List<TimerInfo> times = timer.getTime();
            if (null != times && !times.isEmpty()) {
                // Only exactly one or two timers are taken: with one, info2 keeps its default, and
                // with zero or three entries neither slot changes.
                int groupCount = times.size();
                if (1 == groupCount) {
                    status.info1 = times.get(0);
                } else if (2 == groupCount) {
                    status.info1 = times.get(0);
                    status.info2 = times.get(1);
                }
            }
        }

        String opStr = AbsIotManagerV1.extractJsonObject(content, "op");
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "opJsonStr = " + opStr);
        }
        ResultPt pt = JsonUtil.fromJson(opStr, ResultPt.class);
        if (pt != null) {
            List<String> tmp = pt.getSleepValue();
            if (null != tmp && !tmp.isEmpty()) {
                // Only the first sleep entry is read; later ones are ignored.
                byte[] originalBytes = Encode.decodeBytes(tmp.get(0));
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "parseJson() sleep originalBytes = " + BleUtil.bytesToHex(originalBytes));
                }

                // A null decode result or any length other than 20 bytes is skipped, so the
                // default stays.
                if (null != originalBytes && originalBytes.length == 20) {
                    byte[] payload = BleUtil.extractPayload(originalBytes);
                    status.sleepInfo = SleepInfo.parseBytes(payload);
                }
            }

            tmp = pt.getWakeupValue();
            if (null != tmp && !tmp.isEmpty()) {
                // Wakeup also reads only its first entry.
                byte[] originalBytes = Encode.decodeBytes(tmp.get(0));
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "parseJson() wakeup originalBytes = " + BleUtil.bytesToHex(originalBytes));
                }

                if (null != originalBytes && originalBytes.length == 20) {
                    byte[] payload = BleUtil.extractPayload(originalBytes);
                    status.wakeUpInfo = WakeUpInfo.parseBytes(payload);
                }
            }

            tmp = pt.getModeValue();
            if (null != tmp && !tmp.isEmpty()) {
                // Mode reads the last entry, unlike sleep and wakeup, which matches CmdPt placing
                // the mode packet after the DIY data packets.
                byte[] originalBytes = Encode.decodeBytes(tmp.get(tmp.size() - 1));
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "parseJson() modeValue originalBytes = " + BleUtil.bytesToHex(originalBytes));
                }

                if (null != originalBytes && originalBytes.length == 20) {
                    byte[] payload = BleUtil.extractPayload(originalBytes);
                    Mode mode = new Mode();
                    // Mode.parse fills the object from the payload, and status.mode is then
                    // replaced even when mode 13 already set it above.
                    mode.parse(payload);
                    status.mode = mode;
                }
            }
        }

        return status;
    }

    @Override
    public String getCmd() {
        return "status";
    }

    /**
     * Filled by JsonUtil.fromJson from the state object; onOff uses 1 for on.
     */
    @Keep
    private static class State {
        @SuppressWarnings("unused")
        private int onOff;
        @SuppressWarnings("unused")
        private int brightness;
        @SuppressWarnings("unused")
        private int colorTemInKelvin;
        @SuppressWarnings("unused")
        private int mode;
        @SuppressWarnings("unused")
        private Color color;
        @SuppressWarnings("unused")
        private String wifiSoftVersion;
    }
}

/*
 * Turns JSON status and command payloads into device state: power, brightness, timer, versions and
 * an AbsMode. The static helpers each deserialize one payload type with JsonUtil and convert it,
 * returning null (or -1 for brightness) when deserialization gives null. parseJson handles the
 * full status, choosing the mode source by the mode value and by whether Sku reports the WiFi
 * version as supported. It fills the timer the same way parseTimerJson does, and the private
 * nested classes mirror the JSON shapes.
 */
package com.lanronia.h6159.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.SubModeColor;
import com.lanronia.h6159.sku.Sku;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

public class CmdStatusV0 extends AbsCmd {
    public boolean on;
    public int brightness;
    /**
     * Starts as an empty TimerInfo, so parseJson returns a non-null info1 even when the status has
     * no timer.
     */
    public TimerInfo info1 = new TimerInfo();
    public String softVersion;
    public String wifiSoftVersion;//wifi软件版本号
    /**
     * Stays null when parseJson finds neither a mode 0x02 color nor an accepted 20-byte mode
     * packet.
     */
    public AbsMode mode;
    private static final String TAG = "CmdStatusV0";

    public static CmdTurn parseCmdTurn(String payload) {
        return JsonUtil.fromJson(payload, CmdTurn.class);
    }

    /**
     * -1 marks a payload that did not deserialize; a parsed brightness is returned unchanged.
     */
    public static int parseBrightness(String payload) {
        CmdBrightness cmdBrightness = JsonUtil.fromJson(payload, CmdBrightness.class);
        if (cmdBrightness != null) {
            return cmdBrightness.getBrightness();
        }
        return -1;
    }

    public static Mode parseCmdPt(String payload) {
        CmdPt cmdPt = JsonUtil.fromJson(payload, CmdPt.class);
        if (cmdPt != null) {
            return cmdPt.parseCmdPtMode();
        }
        return null;
    }


    /**
     * Builds a single-color mode from the red, green and blue fields, with second color 0 and
     * multi off.
     */
    public static AbsMode parserColorJson(String payload) {
        Color color = JsonUtil.fromJson(payload, Color.class);
        if (color != null) {
            SubModeColor subModeColor = new SubModeColor();
            subModeColor.setColor(UtilColor.rgbToArgb(color.red, color.green, color.blue));
            subModeColor.setSecondColor(0);
            subModeColor.setMulti(false);
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            return mode;
        }
        return null;
    }

    /**
     * The Kelvin value selects a power plan. When its first entry is 1, the second color is
     * plan[2]; otherwise the payload color is used, and if that is absent the second color is not
     * set at all.
     */
    public static AbsMode parserColorTemJson(String payload) {
        ColorTem colorTem = JsonUtil.fromJson(payload, ColorTem.class);
        if (colorTem != null) {
            SubModeColor subModeColor = new SubModeColor();
            subModeColor.setMulti(true);
            subModeColor.setColor(-1);
            int[] plan = Constant.getPowerPlan(colorTem.colorTemInKelvin);
            if (plan[0] == 1) {
                subModeColor.setSecondColor(plan[2]);
            } else {
                if (colorTem.color != null) {
                    subModeColor.setSecondColor(colorTem.color.toColor());
                }
            }
            AbsMode mode = new Mode();
            mode.subMode = subModeColor;
            return mode;
        }
        return null;
    }

    /**
     * Only the first time entry is copied, and check() runs on the result whether or not any time
     * was present.
     */
    public static TimerInfo parseTimerJson(String payload) {
        Timer timer = JsonUtil.fromJson(payload, Timer.class);
        if (timer != null) {
            TimerInfo timerInfo1 = new TimerInfo();
            timerInfo1.setOpen(timer.enable == 1);
            if (timer.time != null && !timer.time.isEmpty()) {
                Time time = timer.time.get(0);
                timerInfo1.openHour = time.openHour;
                timerInfo1.openMin = time.openMin;
                timerInfo1.closeHour = time.closeHour;
                timerInfo1.closeMin = time.closeMin;
            }
            timerInfo1.check();
            return timerInfo1;
        }
        return null;
    }

    /**
     * Returns null for a null or empty payload, or when JSON deserialization gives null.
     */
    static CmdStatusV0 parseJson(String sku, String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        Status status = JsonUtil.fromJson(payload, Status.class);
        if (status != null) {
            CmdStatusV0 cmdStatusV0 = new CmdStatusV0();
            cmdStatusV0.softVersion = status.softversion;
            cmdStatusV0.wifiSoftVersion = status.wifiSoftVersion;
            // Only turn == 1 means on; every other value means off.
            cmdStatusV0.on = status.turn == 1;
            cmdStatusV0.brightness = status.brightness;
            //是否分支新版本的控制逻辑
            boolean newWifiModeControllerVersion = Sku.isSoftVersionSupported(sku, status.wifiSoftVersion);
            if (LogInfra.openLog()){
                LogInfra.Log.i(TAG, "parseJson() newWifiModeControllerVersion = " + newWifiModeControllerVersion);
            }
            int mode = status.mode;
            SubModeColor subModeColor = new SubModeColor();
            // Mode 0x02 is checked first, so it wins even when the newer WiFi version would allow
            // a mode packet.
            if (mode == 0x02) {
                int powerForColor = status.colorTemInKelvin;
                // For example, a Kelvin value listed in getPowerOptions gives a multi mode with
                // color -1 and second color plan[2]; any other value falls back to the status
                // color.
                boolean containsKelvin = Constant.getPowerOptions().contains(powerForColor);
                if (containsKelvin) {
                    int[] plan = Constant.getPowerPlan(powerForColor);
                    subModeColor.setMulti(true);
                    subModeColor.setColor(-1);
                    subModeColor.setSecondColor(plan[2]);
                } else {
                    subModeColor.setMulti(false);
                    subModeColor.setSecondColor(0);
                    Color color = status.color;
                    // A missing color defaults to red 255 with green and blue left at 0, so the
                    // mode becomes rgbToArgb(255, 0, 0).
                    if (color == null) {
                        color = new Color();
                        color.red = 255;
                    }
                    subModeColor.setColor(UtilColor.rgbToArgb(color.red, color.green, color.blue));
                }
                AbsMode modeSet = new Mode();
                modeSet.subMode = subModeColor;
                cmdStatusV0.mode = modeSet;
            } else if (newWifiModeControllerVersion) {
                //获取新的控制数据逻辑
                List<String> modeValue = status.modeValue;
                // Only the last modeValue entry is decoded. It must be 20 bytes long with byte 1
                // equal to 0x05, otherwise mode stays null.
                if (modeValue != null && !modeValue.isEmpty()) {
                    byte[] bytes = Encode.decodeBytes(modeValue.get(modeValue.size() - 1));
                    if (LogInfra.openLog()){
                        LogInfra.Log.i(TAG, "parseJson() mode.bytes = " + BleUtil.bytesToHex(bytes));
                    }
                    if (bytes != null && bytes.length == 20 && (bytes[1] == 0x05)) {
                        byte[] values = BleUtil.extractPayload(bytes);
                        AbsMode absMode = new Mode();
                        absMode.parse(values);
                        cmdStatusV0.mode = absMode;
                    }
                }
            }
            // Mirrors parseTimerJson but writes into the existing info1 instead of a new
            // TimerInfo.
            Timer timerInfo = status.timer;
            if (timerInfo != null) {
                int enable = timerInfo.enable;
                cmdStatusV0.info1.setOpen(enable == 1);
                if (timerInfo.time != null && !timerInfo.time.isEmpty()) {
                    Time timerTime = timerInfo.time.get(0);
                    cmdStatusV0.info1.openHour = (timerTime.openHour);
                    cmdStatusV0.info1.openMin = (timerTime.openMin);
                    cmdStatusV0.info1.closeHour = (timerTime.closeHour);
                    cmdStatusV0.info1.closeMin = (timerTime.closeMin);
                }
                cmdStatusV0.info1.check();
            }
            return cmdStatusV0;
        }
        return null;
    }

    @Override
    public String getCmd() {
        return "status";
    }


    /**
     * Holds color components as plain ints: Color(int) splits a packed color with toRgbInts, and
     * toColor packs the components back with rgbToArgb.
     */
    @Keep
    public static class Color {
        public int red;
        public int green;
        public int blue;

        public Color() {

        }

        public int toColor() {
            return UtilColor.rgbToArgb(red, green, blue);
        }

        public Color(int color) {
            int[] ints = UtilColor.toRgbInts(color);
            this.red = ints[0];
            this.green = ints[1];
            this.blue = ints[2];
        }
    }

    /**
     * Shape of the colorTem payload read by parserColorTemJson.
     */
    @Keep
    private static class ColorTem {
        private int colorTemInKelvin;
        private Color color;
    }

    @Keep
    private static class Time {
        private int openHour;
        private int openMin;
        private int closeHour;
        private int closeMin;
    }

    /**
     * enable == 1 means the timer is on; only the first time entry is ever read.
     */
    @Keep
    private static class Timer {
        private int enable;

        private List<Time> time;
    }

    /**
     * Shape of the full status payload; modeValue holds encoded packets, and parseJson decodes
     * only the last of them.
     */
    @Keep
    private static class Status {

        private int turn;
        private int brightness;
        private String softversion;
        private String wifiSoftVersion;
        private int mode;
        //mode=2时
        private int colorTemInKelvin;
        private Color color;
        private Timer timer;
        private List<String> modeValue;
    }


}

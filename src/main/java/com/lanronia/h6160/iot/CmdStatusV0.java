/*
 * Turns device JSON into status values. parseJson fills power, brightness, versions, a mode and
 * the timer from a status payload, and the other static methods decode single-command payloads
 * (turn, brightness, pt, timer, color, color temperature). The mode comes from the color fields
 * when the reported mode is 2. Otherwise it comes from the last modeValue packet when
 * Sku.isH6160Above103 accepts the versions, and in any other case it stays null. The nested
 * classes give the JSON shapes.
 */
package com.lanronia.h6160.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.SubModeColor;
import com.lanronia.h6160.sku.Sku;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

public class CmdStatusV0 extends AbsCmd {
    private static final String TAG = "CmdStatusV0";
    public String softVersion;
    public String wifiSoftVersion;

    public boolean on;
    public int brightness;
    /**
     * Null when the payload matches neither mode branch in parseJson.
     */
    public AbsMode mode;
    /**
     * Preset so callers get a TimerInfo even when the payload has no timer.
     */
    public TimerInfo info1 = new TimerInfo();

    public static CmdTurn parseCmdTurn(String payLoad) {
        return JsonUtil.fromJson(payLoad, CmdTurn.class);
    }

    /**
     * Returns -1 only when decoding yields nothing, so callers can tell a failed parse from a
     * decoded level.
     */
    public static int parseBrightness(String payLoad) {
        CmdBrightness cmdBrightness = JsonUtil.fromJson(payLoad, CmdBrightness.class);
        if (cmdBrightness != null) {
            return cmdBrightness.getBrightness();
        }
        return -1;
    }

    /**
     * Null if the JSON does not decode or CmdPt.parseCmdPtMode finds no valid mode packet.
     */
    public static Mode parseCmdPt(String payLoad) {
        CmdPt cmdPt = JsonUtil.fromJson(payLoad, CmdPt.class);
        if (cmdPt != null) {
            return cmdPt.parseCmdPtMode();
        }
        return null;
    }

    /**
     * Only enable == 1 opens the timer, only the first time entry is copied, and check() runs even
     * when no times were given.
     */
    public static TimerInfo parseTimerJson(String payLoad) {
        Timer timer = JsonUtil.fromJson(payLoad, Timer.class);
        if (timer != null) {
            TimerInfo info = new TimerInfo();
            info.setOpen(timer.enable == 1);
            List<Time> times = timer.time;
            if (times != null && !times.isEmpty()) {
                Time time = times.get(0);
                info.openHour = time.openHour;
                info.openMin = time.openMin;
                info.closeHour = time.closeHour;
                info.closeMin = time.closeMin;
            }
            info.check();
            return info;
        }
        return null;
    }

    /**
     * The wifiSoftVersion argument and the payload's own wifiSoftVersion both feed the version
     * check below. An empty or null payload returns null before any decoding.
     */
    static CmdStatusV0 parseJson(String wifiSoftVersion, String payLoad) {
        if (TextUtils.isEmpty(payLoad)) {
            return null;
        }
        Status status = JsonUtil.fromJson(payLoad, Status.class);
        if (status != null) {
            CmdStatusV0 cmdStatusV0 = new CmdStatusV0();
            cmdStatusV0.softVersion = status.softversion;
            cmdStatusV0.wifiSoftVersion = status.wifiSoftVersion;
            // Only turn == 1 counts as on; 0 or any other value is off.
            cmdStatusV0.on = status.turn == 1;
            cmdStatusV0.brightness = status.brightness;

            boolean newWifiModeControllerVersion = Sku.isH6160Above103(wifiSoftVersion, status.wifiSoftVersion);
            if(LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "parseJson() newWifiModeControllerVersion = " + newWifiModeControllerVersion);
            }
            int modeType = status.mode;
            SubModeColor subMode = new SubModeColor();
            if (modeType == 2) {
                int colorTemInKelvin = status.colorTemInKelvin;
                // A listed kelvin gives white plus plan[2] as the second color; unlike
                // parserColorTemJson, this branch does not consult plan[0].
                if (Constant.getPowerOptions().contains(colorTemInKelvin)) {
                    int[] plan = Constant.getPowerPlan(colorTemInKelvin);
                    subMode.setUseSecondColor(true);
                    subMode.setColor(android.graphics.Color.WHITE);
                    subMode.setSecondColor(plan[2]);
                } else {
                    subMode.setUseSecondColor(false);
                    subMode.setSecondColor(0);
                    Color color = status.color;
                    if (color == null) {
                        // no color reported: fall back to red
                        color = new Color();
                        color.red = 255;
                    }
                    subMode.setColor(UtilColor.rgbToArgb(color.red, color.green, color.blue));
                }
                Mode mode = new Mode();
                mode.subMode = subMode;
                cmdStatusV0.mode = mode;
            } else if (newWifiModeControllerVersion) {
                List<String> modeValue = status.modeValue;
                if (modeValue != null && !modeValue.isEmpty()) {
                    // Only the last entry is decoded; with two entries that is modeValue.get(1).
                    int index = modeValue.size();
                    String hexString = modeValue.get(index-1);
                    byte[] modeBytes = Encode.decodeBytes(hexString);
                    if(LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "parseJson() mode.bytes = " + BleUtil.bytesToHex(modeBytes));
                    }
                    boolean isValidMode = modeBytes != null && modeBytes.length == 20;
                    // A 19-byte packet, or one whose second byte is not 0x05, leaves mode null.
                    isValidMode = isValidMode && modeBytes[1] == 0x05;
                    if (isValidMode) {
                        byte[] bytes = BleUtil.extractPayload(modeBytes);
                        AbsMode mode = new Mode();
                        mode.parse(bytes);
                        cmdStatusV0.mode = mode;
                    }
                }
            }
            // Copies the same fields as parseTimerJson, but into the preset info1.
            Timer timer = status.timer;
            if (timer != null) {
                cmdStatusV0.info1.setOpen(timer.enable == 1);
                List<Time> times = timer.time;
                if (times != null && !times.isEmpty()) {
                    Time time = times.get(0);
                    cmdStatusV0.info1.openHour = time.openHour;
                    cmdStatusV0.info1.openMin = time.openMin;
                    cmdStatusV0.info1.closeHour = time.closeHour;
                    cmdStatusV0.info1.closeMin = time.closeMin;
                }
                cmdStatusV0.info1.check();
            }
            return cmdStatusV0;
        }
        return null;
    }

    /**
     * Builds a single-color mode with the second color off; returns null if the payload does not
     * decode.
     */
    public static AbsMode parserColorJson(String payLoad) {
        Color color = JsonUtil.fromJson(payLoad, Color.class);
        if (color != null) {
            SubModeColor subMode = new SubModeColor();
            subMode.setColor(UtilColor.rgbToArgb(color.red, color.green, color.blue));
            subMode.setSecondColor(0);
            subMode.setUseSecondColor(false);

            Mode mode = new Mode();
            mode.subMode = subMode;
            return mode;
        }
        return null;
    }

    public static AbsMode parserColorTemJson(String payLoad) {
        ColorTem colorTem = JsonUtil.fromJson(payLoad, ColorTem.class);
        if (colorTem != null) {

            SubModeColor subMode = new SubModeColor();
            subMode.setUseSecondColor(true);
            subMode.setColor(android.graphics.Color.WHITE);
            int[] plan = Constant.getPowerPlan(colorTem.colorTemInKelvin);
            // When plan[0] is 1 the second color is plan[2]. Otherwise it is the payload color,
            // and it stays at SubModeColor's default if that color is absent.
            switch (plan[0]) {
                case 1:
                    subMode.setSecondColor(plan[2]);
                    break;
                default:
                    if (colorTem.color != null) {
                        subMode.setSecondColor(colorTem.color.toColor());
                    }
                    break;
            }

            Mode mode = new Mode();
            mode.subMode = subMode;
            return mode;
        }
        return null;
    }

    @Override
    public String getCmd() {
        return "status";
    }

    /**
     * Nothing in this class assigns these private fields; parseJson reads the values that
     * JsonUtil.fromJson puts there.
     */
    @Keep
    private static class Status {
        private int brightness;
        private Color color;
        private int turn;
        private String softversion;
        private String wifiSoftVersion;
        private int mode;
        private int colorTemInKelvin;
        private Timer timer;
        private List<String> modeValue;
    }

    /**
     * Public so that CmdColorTem can hold its color in this form.
     */
    @Keep
    public static class Color {
        public int red;
        public int green;
        public int blue;

        public Color() {
        }

        /**
         * Keeps entries 0 to 2 of UtilColor.toRgbInts as red, green and blue, and toColor rebuilds
         * the int from them.
         */
        public Color(int color) {
            int[] argb8888 = UtilColor.toRgbInts(color);
            red = argb8888[0];
            green = argb8888[1];
            blue = argb8888[2];
        }

        public int toColor() {
            return UtilColor.rgbToArgb(red, green, blue);
        }
    }

    /**
     * Payload shape for a color temperature: a kelvin value plus an optional color.
     */
    @Keep
    private static class ColorTem {
        private Color color;
        private int colorTemInKelvin;
    }

    /**
     * enable is compared with 1; time is a list, but callers read only its first entry.
     */
    @Keep
    private static class Timer {
        private int enable;
        private List<Time> time;
    }

    /**
     * One pair of open and close times, copied field by field into TimerInfo.
     */
    @Keep
    private static class Time {
        private int openHour;
        private int openMin;
        private int closeHour;
        private int closeMin;
    }

}

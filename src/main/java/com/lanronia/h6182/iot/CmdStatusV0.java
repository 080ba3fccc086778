/*
 * Turns device JSON from the IoT channel into app state. parseJson maps a full status payload onto
 * the public fields, which hold power, brightness, versions, a Mode and two timers. The static
 * parse* helpers each decode one single-command payload (pt, brightness, turn, timer, color,
 * colorTem) into the matching type. The private nested classes mirror the JSON shapes and are
 * filled by JsonUtil.fromJson, which is why they carry @Keep.
 */
package com.lanronia.h6182.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6182.ble.Mode;
import com.lanronia.h6182.ble.SubModeColor;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

public class CmdStatusV0 extends AbsCmd {
    private static final String TAG = "CmdStatusV0";
    public String wifiSoftVersion;
    public String softVersion;
    public boolean on;
    public int brightness;
    public AbsMode mode;
    /**
     * Default instances, so callers get a non-null TimerInfo even when the payload has no timer.
     */
    public TimerInfo info1 = new TimerInfo();
    public TimerInfo info2 = new TimerInfo();

    /**
     * It returns null for empty input or unparseable JSON. It also returns null when modeValue is
     * present but its last entry does not decode to exactly 20 bytes, even if every other field
     * parsed.
     */
    static CmdStatusV0 parseJson(String json) {
        if (TextUtils.isEmpty(json)) return null;
        Status cmdStatus = JsonUtil.fromJson(json, Status.class);
        if (cmdStatus != null) {
            CmdStatusV0 status = new CmdStatusV0();
            status.softVersion = cmdStatus.softversion;
            status.wifiSoftVersion = cmdStatus.wifiSoftVersion;
            // Only turn == 1 means on; any other value counts as off.
            status.on = cmdStatus.turn == 1;
            status.brightness = cmdStatus.brightness;
            int modeType = cmdStatus.mode;
            SubModeColor subModeColor = new SubModeColor();
            // mode 2 builds a color mode. If colorTemInKelvin is one of Constant.getPowerOptions,
            // the result is two-color, with main color -1 and the plan's third element as the
            // second color. Otherwise it is a single main color.
            if( modeType==2){
                int colorTem = cmdStatus.colorTemInKelvin;
                if(Constant.getPowerOptions().contains(colorTem)){
                    int[] powerOption = Constant.getPowerPlan(colorTem);
                    subModeColor.setTwoColor(true);
                    subModeColor.setMainColor(-1);
                    subModeColor.setSecondColor(powerOption[2]);
                }else{
                    subModeColor.setTwoColor(false);
                    subModeColor.setSecondColor(0);
                    Color color = cmdStatus.color;
                    // Without a color object it falls back to red 255 with green and blue 0. For
                    // example, mode 2 with an unknown kelvin and no color gives rgbToArgb(255, 0,
                    // 0).
                    if(color == null){
                        color = new Color();
                        color.red = 255;
                    }
                    subModeColor.setMainColor(UtilColor.rgbToArgb(color.red,color.green,color.blue));
                }
                Mode mode = new Mode();
                mode.subMode = subModeColor;
                status.mode = mode;
            }

            // A non-empty modeValue overrides any mode set by the mode-2 branch above, and its
            // last entry is taken as the mode frame.
            List<String> modeValue = cmdStatus.modeValue;
            if (modeValue != null&& !modeValue.isEmpty()) {
                byte[] bytes = Encode.decodeBytes(modeValue.get(modeValue.size()-1));
                if (bytes == null || bytes.length != 20) return null;
                Mode mode = new Mode();
                mode.parse(BleUtil.extractPayload(bytes));
                status.mode = mode;
            }
            Timer timer = cmdStatus.timer;
            if (timer != null) {
                List<TimerInfo> times = timer.time;
                // Only the first two timers are used; extra entries are ignored. An empty list
                // keeps the default TimerInfo objects.
                if (times != null && !times.isEmpty()) {
                    status.info1 = times.get(0);
                    if (times.size() > 1) {
                        status.info2 = times.get(1);
                    }
                }
                // check() runs on both slots, including defaults, but only when a timer object was
                // present in the payload.
                status.info1.check();
                status.info2.check();
            }

            return status;
        }
        return null;
    }

    public static Mode parseCmdPt(String json) {
        CmdPt cmdPt = JsonUtil.fromJson(json, CmdPt.class);
        if (cmdPt != null) {
            return cmdPt.parseCmdPtMode();
        }
        return null;
    }

    /**
     * -1 signals a payload that could not be parsed into a brightness.
     */
    public static int parseBrightness(String json) {
        CmdBrightness cmdBrightness = JsonUtil.fromJson(json, CmdBrightness.class);
        if (cmdBrightness != null) {
            return cmdBrightness.getBrightness();
        }
        return -1;
    }

    public static CmdTurn parseCmdTurn(String json) {
        return JsonUtil.fromJson(json, CmdTurn.class);
    }

    public static List<TimerInfo> parseCmdTimer(String json) {
        Timer timer = JsonUtil.fromJson(json, Timer.class);
        return timer == null ? null : timer.time;
    }

    public static AbsMode parserColorJson(String json) {
        Color color = JsonUtil.fromJson(json, Color.class);
        if (color == null) return null;
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setMainColor(UtilColor.rgbToArgb(color.red,color.green,color.blue));
        subModeColor.setSecondColor(0);
        subModeColor.setTwoColor(false);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        return mode;
    }

    /**
     * The main color is always -1 and two-color mode is on. If the power plan's first element is
     * not 1 and no color is given, this code sets no second color.
     */
    public static AbsMode parserColorTemJson(String json) {
        ColorTem colorTemInKelvin = JsonUtil.fromJson(json, ColorTem.class);
        if (colorTemInKelvin == null) return null;
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setTwoColor(true);
        subModeColor.setMainColor(-1);
        int[] powerOption = Constant.getPowerPlan(colorTemInKelvin.colorTemInKelvin);
        if(powerOption[0] == 1){
            subModeColor.setSecondColor(powerOption[2]);
        }else{
            Color temColor = colorTemInKelvin.color;
            if(temColor != null){
                subModeColor.setSecondColor(temColor.toColor());
            }
        }
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        return mode;
    }

    @Override
    public String getCmd() {
        return "status";
    }

    @Keep
    private static class Timer {
        private List<TimerInfo> time;
    }

    @Keep
    private static class Status {
        /**
         * 1 means on; parseJson compares against that value only.
         */
        private int turn;
        private String softversion;
        private String wifiSoftVersion;
        private int brightness;
        private int colorTemInKelvin;
        /**
         * The value 2 selects the color branch of parseJson; other values leave the mode unset
         * unless modeValue supplies one.
         */
        private int mode;
        /**
         * Encoded byte frames; only the last one is decoded as the mode.
         */
        private List<String> modeValue;
        private Timer timer;
        private Color color;
    }

    @Keep
    public static class Color {
        public int red;
        public int green;
        public int blue;
        public int toColor() {
            return UtilColor.rgbToArgb(red,green,blue);
        }
        public Color() {
        }
        public Color(int color){
            int[] ints = UtilColor.toRgbInts(color);
            this.red = ints[0];
            this.green = ints[1];
            this.blue = ints[2];
        }
    }
    @Keep
    private static class ColorTem{
        private Color color;
        private int colorTemInKelvin;
    }
}

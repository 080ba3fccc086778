/*
 * Turns device status JSON into plain fields: power, brightness, versions, a colour Mode and a
 * timer. parseJson reads the private Status shape and maps mode 2 into a SubModeColor. It picks
 * temperature or plain colour depending on whether the reported kelvin is a known power option,
 * then copies the first timer entry into info1. The other static parsers handle single-purpose
 * JSON for timer, brightness, power, colour and colour temperature. Each returns null when
 * JsonUtil yields nothing, except parseBrightness, which returns -1. Color serves both as the JSON
 * colour shape and as the colour held by CmdColorTem.
 */
package com.lanronia.h6104.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ac.adjust.TimerInfo;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.h6104.ble.Mode;
import com.lanronia.h6104.ble.SubModeColor;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

public class CmdStatusV0 extends AbsCmd {
    private static final String TAG = "CmdStatusV0";

    public boolean on;
    public int brightness;
    /**
     * Stays null unless the reported mode is 2.
     */
    public AbsMode mode;
    public String softVersion;
    public String wifiSoftVersion;
    // 定时
    public TimerInfo info1  = new TimerInfo();

    /**
     * Returns null when the JSON does not parse. enable 1 means open. Only the first time entry is
     * copied, and an empty or absent list leaves TimerInfo's default hours. check() runs in every
     * non-null case.
     */
    public static TimerInfo parseTimerJson(String json){
        Timer timerResult = JsonUtil.fromJson(json, Timer.class);
        if (timerResult != null) {
            TimerInfo timerInfo = new TimerInfo();
            timerInfo.setOpen(timerResult.enable == 1);
            if (timerResult.time != null && !timerResult.time.isEmpty()) {
                final Time time = timerResult.time.get(0);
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

    /**
     * Colour as separate components. The no-argument constructor leaves all three at 0, and the
     * int constructor splits a colour the same way CmdColor does.
     */
    @Keep
    public static class Color {
        public int red;
        public int green;
        public int blue;

        public Color(){
        }

        public int toColor(){
            return UtilColor.rgbToArgb(red, green, blue);
        }

        public Color(int color){
            int[] colors = UtilColor.toRgbInts(color);
            red = colors[0];
            green = colors[1];
            blue = colors[2];
        }
    }

    /**
     * -1 marks a parse failure, kept apart from any brightness the JSON carries.
     */
    public static int parseBrightness(String json){
        CmdBrightness cmdBrightness = JsonUtil.fromJson(json, CmdBrightness.class);
        if(cmdBrightness != null){
            return cmdBrightness.getBrightness();
        }else{
            return -1;
        }
    }

    public static CmdTurn parseCmdTurn(String json) {
        return JsonUtil.fromJson(json, CmdTurn.class);
    }

    static CmdStatusV0 parseJson(String data){
        // Null or empty text returns null before any parsing.
        if(TextUtils.isEmpty(data)){
            return null;
        }
        Status status = JsonUtil.fromJson(data, Status.class);
        if(status != null){
            CmdStatusV0 statusV0 = new CmdStatusV0();
            statusV0.softVersion = status.softversion;
            statusV0.wifiSoftVersion = status.wifiSoftVersion;
            // Only turn == 1 counts as on; any other value is off.
            statusV0.on = status.turn == 1;
            statusV0.brightness = status.brightness;
            int mode = status.mode;
            SubModeColor subModeColor = new SubModeColor();
            // Any other mode leaves statusV0.mode null.
            if (mode == 2) {
                int colorTemInKelvin = status.colorTemInKelvin;
                // A kelvin found in the power options selects temperature mode, with the plan's
                // third entry as the colour; any other kelvin falls through to plain colour.
                if (Constant.getPowerOptions().contains(colorTemInKelvin)) {
                    int[] powerPlan = Constant.getPowerPlan(colorTemInKelvin);
                    subModeColor.setColorTemMode(true);
                    subModeColor.setColor(0xFFFFFFFF);
                    subModeColor.setColorTem(powerPlan[2]);
                } else {
                    subModeColor.setColorTemMode(false);
                    subModeColor.setColorTem(0);
                    Color color = status.color;
                    // A missing colour becomes opaque red: red 255, with green and blue at 0.
                    if (color == null) {
                        color = new Color();
                        color.red = 255;
                    }
                    subModeColor.setColor(UtilColor.rgbToArgb(color.red, color.green, color.blue));
                }
                Mode modeColor = new Mode();
                modeColor.subMode = subModeColor;
                statusV0.mode = modeColor;
            }
            // Same copying as parseTimerJson, but into the existing info1 rather than a new
            // TimerInfo, and only when a timer is present.
            Timer timerResult = status.timer;
            if (timerResult != null) {
                statusV0.info1.setOpen(timerResult.enable == 1);
                if (timerResult.time != null && !timerResult.time.isEmpty()) {
                    final Time time = timerResult.time.get(0);
                    statusV0.info1.openHour = time.openHour;
                    statusV0.info1.openMin = time.openMin;
                    statusV0.info1.closeHour = time.closeHour;
                    statusV0.info1.closeMin = time.closeMin;
                }
                statusV0.info1.check();
            }

            return statusV0;
        }
        return null;
    }

    /**
     * Private JSON shape read by parseJson; mode 2 is the only mode value it interprets.
     */
    @Keep
    private static class Status {
        private String softversion;
        private String wifiSoftVersion;
        private int turn;
        private Color color;
        private int colorTemInKelvin;
        private int mode;
        private int brightness;
        // 定时
        private Timer timer;
    }

    /**
     * Only the first time entry is ever read.
     */
    @Keep
    private static class Timer {
        private List<Time> time;
        private int enable; //启动（0/1）

    }

    @Keep
    private static class Time {

        private int closeHour;

        private int closeMin;

        private int openHour;

        private int openMin;
    }

    /**
     * Returns null when the JSON does not parse; otherwise returns a plain-colour Mode with
     * colorTem 0.
     */
    public static AbsMode parserColorJson(String json){
        Color color = JsonUtil.fromJson(json, Color.class);
        if (color != null) {
            SubModeColor subModeColor = new SubModeColor();
            subModeColor.setColor(UtilColor.rgbToArgb(color.red, color.green, color.blue));
            subModeColor.setColorTem(0);
            subModeColor.setColorTemMode(false);
            AbsMode absMode = new Mode();
            absMode.subMode = subModeColor;
            return absMode;
        }
        return null;
    }

    public static AbsMode parserColorTemJson(String json){
        ColorTem colorTem = JsonUtil.fromJson(json, ColorTem.class);
        if (colorTem != null) {
            SubModeColor subModeColor = new SubModeColor();
            subModeColor.setColorTemMode(true);
            subModeColor.setColor(0xFFFFFFFF);
            // When the plan's first entry is 1, its third entry is used; otherwise the JSON colour
            // is used, and without one colorTem stays at its default 0.
            int[] plan = Constant.getPowerPlan(colorTem.colorTemInKelvin);
            if(plan[0] == 1){
                subModeColor.setColorTem(plan[2]);
            } else {
                Color temColor = colorTem.color;
                if(temColor != null){
                    subModeColor.setColorTem(temColor.toColor());
                }
            }
            AbsMode absMode = new Mode();
            absMode.subMode = subModeColor;
            return absMode;
        }
        return null;
    }

    @Override
    public String getCmd() {
        return "status";
    }

    @Keep
    private static class ColorTem {
        private Color color;

        private int colorTemInKelvin;
    }

}

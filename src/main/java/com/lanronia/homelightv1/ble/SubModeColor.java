/*
 * Holds a light's color state as an RGB color plus an optional color temperature with its own RGB,
 * built by static factories and kept between sessions with StorageInfra. getWriteBytes packs it
 * into a 9-byte payload, toCmd turns it into a command, and parse reads the same layout back
 * without the leading type byte.
 */
package com.lanronia.homelightv1.ble;

import android.graphics.Color;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.homelightv1.iot.CmdColor;
import com.lanronia.homelightv1.iot.CmdColorTem;
import com.solritor.base2app.infra.StorageInfra;

/**
 * Sends a plain RGB color or a color temperature with its RGB. toCmd picks between them by whether
 * colorTem is in Constant.getPowerOptions().
 */
public class SubModeColor implements ISubMode {
    /**
     * Stays red until a factory, setter, loadLocal or parse replaces it.
     */
    private int color = Color.RED;

    /**
     * color tem
     */
    private int colorTem = 0;

    /**
     * color
     */
    private int temColor = 0;

    public static SubModeColor ofColorTem(int colorTem) {
        SubModeColor subModeColor = new SubModeColor();
        //蓝牙灯色温里面不带颜色值 设置成白光 兜底
        subModeColor.color = Color.WHITE;
        // colorTem and temColor are set only when ints[0] is 1, with temColor from ints[2];
        // otherwise both stay 0, and toCmd then sends a CmdColor of white unless 0 is itself a
        // power option.
        int[] ints = Constant.getPowerPlan(colorTem);
        if (ints[0] == 1) {
            subModeColor.temColor = ints[2];
            subModeColor.colorTem = colorTem;
        }
        return subModeColor;
    }

    public static SubModeColor ofColor(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = color;
        subModeColor.colorTem = 0;
        subModeColor.temColor = 0;
        return subModeColor;
    }

    public static SubModeColor ofColorAlt(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = color;
        subModeColor.colorTem = 0;
        subModeColor.temColor = 0;
        return subModeColor;
    }

    public static SubModeColor of(int tem, int color) {
        SubModeColor subModeColor = new SubModeColor();
        // Starts from the stored state and then overrides the temperature fields, so color is
        // whatever loadLocal found, or red when nothing is stored.
        subModeColor.loadLocal();
        subModeColor.colorTem = tem;
        subModeColor.temColor = color;
        return subModeColor;
    }

    public static SubModeColor ofColorAndTem(int color, int colorTem) {
        SubModeColor subModeColor = new SubModeColor();
        // A temperature not listed in getPowerOptions clears both temperature fields; a listed one
        // also makes color serve as temColor, so ofColorAndTem(c, t) with t listed gives colorTem
        // t and temColor c.
        int index = Constant.getPowerOptions().indexOf(colorTem);
        subModeColor.color = color;
        if (index == -1) {
            subModeColor.colorTem = 0;
            subModeColor.temColor = 0;
        } else {
            subModeColor.colorTem = colorTem;
            subModeColor.temColor = color;
        }
        return subModeColor;
    }

    public AbsCmd toCmd() {
        // A colorTem found in getPowerOptions sends only temColor through CmdColorTem; anything
        // else, including the default 0 when 0 is unlisted, sends color through CmdColor.
        int indexOf = Constant.getPowerOptions().indexOf(Integer.valueOf(colorTem));
        return indexOf == -1 ? new CmdColor(color) : new CmdColorTem(temColor);
    }

    public SubModeColor copy() {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.temColor = temColor;
        subModeColor.colorTem = colorTem;
        subModeColor.color = color;
        return subModeColor;
    }

    public int getColorTem() {
        return colorTem;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }


    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout: byte 0 the type, bytes 1-3 color RGB, bytes 4-5 colorTem, bytes 6-8 temColor
        // RGB.
        byte[] bytes = new byte[9];
        bytes[0] = subModeCommandType();
        int[] rgbInts = UtilColor.toRgbInts(color);
        bytes[1] = (byte) rgbInts[0];
        bytes[2] = (byte) rgbInts[1];
        bytes[3] = (byte) rgbInts[2];
        // Just the first two bytes of the conversion are copied; parse reads the same pair back as
        // a big-endian short.
        byte[] temBytes = BleUtil.intToBytes(colorTem, true);
        bytes[4] = temBytes[0];
        bytes[5] = temBytes[1];
        int[] temRgbInt = UtilColor.toRgbInts(temColor);
        bytes[6] = (byte) temRgbInt[0];
        bytes[7] = (byte) temRgbInt[1];
        bytes[8] = (byte) temRgbInt[2];
        return bytes;
    }

    public int getColor() {
        return color;
    }

    public void setTemColor(int temColor) {
        this.temColor = temColor;
    }

    public void setColorTem(int colorTem) {
        this.colorTem = colorTem;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void loadLocal() {
        SubModeColor modeColor = StorageInfra.get(SubModeColor.class);
        // With nothing stored the current values stay, so a fresh object keeps red and zero
        // temperatures.
        if (modeColor == null) return;
        color = modeColor.color;
        colorTem = modeColor.colorTem;
        temColor = modeColor.temColor;

    }

    @Override
    public void parse(byte[] modeCommandArray) {
        // Expects at least 8 bytes with no type byte in front: indices 0-2 color, 3-4 colorTem,
        // 5-7 temColor, each one less than its position in getWriteBytes.
        byte r = modeCommandArray[0];
        byte g = modeCommandArray[1];
        byte b = modeCommandArray[2];
        this.color = UtilColor.rgbToArgb(BleUtil.unsignedByte(r), BleUtil.unsignedByte(g), BleUtil.unsignedByte(b));
        this.colorTem = BleUtil.toShortBigEndian(modeCommandArray[3], modeCommandArray[4]);
        r = modeCommandArray[5];
        g = modeCommandArray[6];
        b = modeCommandArray[7];
        this.temColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(r), BleUtil.unsignedByte(g), BleUtil.unsignedByte(b));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}

/*
 * Color sub-mode for the light, holding an RGB color, a kelvin value and a color for that kelvin.
 * It converts them to and from the 9-byte BLE write, IoT commands, analytics names and local
 * storage. Each use decides between plain color and color temperature by looking kelvin up in
 * Constant.getPowerOptions(): absent selects the color, present selects the kelvin path. The
 * factory methods set all three fields to match one case, while the setters change single fields.
 */
package com.lanronia.stringlightv2.ble;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.stringlightv2.iot.CmdColor;
import com.lanronia.stringlightv2.iot.CmdColorTem;
import com.lanronia.stringlightv2.iot.CmdColorWc;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    private int color;
    private int kelvin;
    private int temColor;

    public SubModeColor() {
        color = Color.RED;
    }

    public static SubModeColor ofColor(int color) {
        SubModeColor smc = new SubModeColor();
        smc.color = color;
        smc.kelvin = 0;
        smc.temColor = 0;
        return smc;
    }

    /**
     * If kelvin is not in getPowerOptions(), the color is kept and kelvin and temColor are zeroed;
     * otherwise color becomes white and the given color is stored as temColor for that kelvin.
     */
    public static SubModeColor ofColorOrKelvin(int color, int kelvin) {
        SubModeColor smc = new SubModeColor();
        if (Constant.getPowerOptions().indexOf(kelvin) == -1) {
            smc.color = color;
            smc.kelvin = 0;
            smc.temColor = 0;
        } else {
            smc.color = Color.WHITE;
            smc.kelvin = kelvin;
            smc.temColor = color;
        }
        return smc;
    }

    /**
     * code is both the key for getPowerPlan and the stored kelvin. temColor is taken from entry 2
     * of the plan only when entry 0 equals 1; otherwise kelvin and temColor stay 0 with a white
     * color.
     */
    public static SubModeColor fromCode(int code) {
        SubModeColor colorCrc = new SubModeColor();
        colorCrc.color = Color.WHITE;
        int[] kelvinC = Constant.getPowerPlan(code);
        if (kelvinC[0] == 1) {
            colorCrc.temColor = kelvinC[2];
            colorCrc.kelvin = code;
        }
        return colorCrc;
    }

    public static SubModeColor fromBytes(@NonNull byte[] bytes) {
        SubModeColor colorCrc = new SubModeColor();
        colorCrc.parse(bytes);
        return colorCrc;
    }

    public AbsCmd toCmd() {
        if (Constant.getPowerOptions().indexOf(kelvin) == -1) {
            return new CmdColor(color);
        } else {
            return new CmdColorTem(temColor);
        }
    }

    public AbsCmd toCmdWc() {
        // For the kelvin case the Wc command carries kelvin itself, while toCmd sends temColor
        // instead.
        if (Constant.getPowerOptions().indexOf(kelvin) == -1) {
            return CmdColorWc.makeCmdColorWc4Color(color);
        } else {
            return CmdColorWc.makeCmdColorWc4Kelvin(kelvin);
        }
    }

    public SubModeColor copy() {
        SubModeColor colorCrc = new SubModeColor();
        colorCrc.color = this.color;
        colorCrc.kelvin = this.kelvin;
        colorCrc.temColor = this.temColor;
        return colorCrc;
    }

    public int getColor() {
        return color;
    }

    public int getKelvin() {
        return kelvin;
    }

    public int getTemColor() {
        return temColor;
    }


    @Override
    public void parse(@NonNull byte[] data) {
        // Takes the payload without the leading type byte that getWriteBytes puts first: bytes 0-2
        // are color, 3-4 are kelvin with the high byte first, and 5-7 are temColor, so at least 8
        // bytes are needed.
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[0]), BleUtil.unsignedByte(data[1]), BleUtil.unsignedByte(data[2]));
        kelvin = BleUtil.toShortBigEndian(data[3], data[4]);
        temColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[5]), BleUtil.unsignedByte(data[6]), BleUtil.unsignedByte(data[7]));
    }


    public void setColor(int color) {
        this.color = color;
    }

    public void setKelvin(int kelvin) {
        this.kelvin = kelvin;
    }

    public void setTemColor(int temColor) {
        this.temColor = temColor;
    }

    @Override
    public byte subModeCommandType() {
        return 13;
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout: type 13, color RGB, kelvin as the two bytes from intToBytes(kelvin, true), then
        // temColor RGB; a kelvin of 0 gives two zero bytes.
        byte[] bytes = new byte[9];
        bytes[0] = subModeCommandType();
        int[] ints = UtilColor.toRgbInts(color);
        bytes[1] = (byte) ints[0];
        bytes[2] = (byte) ints[1];
        bytes[3] = (byte) ints[2];
        byte[] kelvins = BleUtil.intToBytes(kelvin, true);
        bytes[4] = kelvins[0];
        bytes[5] = kelvins[1];
        int[] temColors = UtilColor.toRgbInts(temColor);
        bytes[6] = (byte) temColors[0];
        bytes[7] = (byte) temColors[1];
        bytes[8] = (byte) temColors[2];
        return bytes;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        // With no stored state the current fields are left as they are.
        SubModeColor colorCrc = StorageInfra.get(SubModeColor.class);
        if (colorCrc == null) {
            return;
        }
        this.color = colorCrc.color;
        this.kelvin = colorCrc.kelvin;
        this.temColor = colorCrc.temColor;
    }
}

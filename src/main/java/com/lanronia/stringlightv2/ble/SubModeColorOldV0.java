/*
 * Older color sub-mode with type byte 2, where the kelvin value is reduced to a single flag named
 * other. saveLocal and loadLocal do nothing, and fromBytes builds the object from the newer color
 * layout.
 */
package com.lanronia.stringlightv2.ble;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;

public class SubModeColorOldV0 implements ISubMode {
    private int color;
    private int temColor;
    private boolean other;

    public static SubModeColorOldV0 fromBytes(byte[] bytes) {
        SubModeColor colorCrc = SubModeColor.fromBytes(bytes);
        SubModeColorOldV0 colorOld = new SubModeColorOldV0();
        colorOld.color = colorCrc.getColor();
        colorOld.temColor = colorCrc.getTemColor();
        // Any nonzero kelvin in the newer layout sets other; the kelvin value itself is dropped.
        colorOld.other = colorCrc.getKelvin() != 0;
        return colorOld;
    }

    public SubModeColorOldV0() {
        color = Color.RED;
    }

    @Override
    public byte subModeCommandType() {
        return 2;
    }


    @Override
    public byte[] getWriteBytes() {
        // Eight bytes: type, color RGB, the other flag as 0 or 1, then temColor RGB.
        byte[] bytes = new byte[8];
        bytes[0] = subModeCommandType();
        int[] ints = UtilColor.toRgbInts(color);
        bytes[1] = (byte) ints[0];
        bytes[2] = (byte) ints[1];
        bytes[3] = (byte) ints[2];
        bytes[4] = (byte) (other ? 1 : 0);
        int[] temColors = UtilColor.toRgbInts(temColor);
        bytes[5] = (byte) temColors[0];
        bytes[6] = (byte) temColors[1];
        bytes[7] = (byte) temColors[2];
        return bytes;
    }

    @Override
    public String getAnalyticModeName() {
        // When other is set, the analytics name uses "other" instead of the color name.
        return ParamFixedValue.appendOptional("color", other ? "other" : UtilColor.getColorName(color));
    }

    @Override
    public void saveLocal() {

    }

    @Override
    public void loadLocal() {

    }

    @Override
    public void parse(@NonNull byte[] data) {
        // Unlike fromBytes, parse reads the 7-byte older layout with the flag at data[3], so the
        // two take different inputs.
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[0]), BleUtil.unsignedByte(data[1]), BleUtil.unsignedByte(data[2]));
        other = data[3] != 0;
        temColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[4]), BleUtil.unsignedByte(data[5]), BleUtil.unsignedByte(data[6]));
    }
}

/*
 * Color sub-mode state made of a main color, a second color and a white-mode flag. It serializes
 * to the device write format, parses the device report format, and saves to and restores from
 * local storage through StorageInfra.
 */
package com.lanronia.h6165.ble;

import android.graphics.Color;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {

    /**
     * Starts as red, so loadLocal with nothing stored leaves red.
     */
    private int color = Color.RED;
    private int secondColor;
    private boolean whiteMode;

    /**
     * Builds a plain single-color state with white mode off and a second color of 0.
     */
    public static SubModeColor fromColor(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.whiteMode = false;
        subModeColor.secondColor = 0;
        subModeColor.color = color;
        return subModeColor;
    }

    public SubModeColor copy() {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.secondColor = this.secondColor;
        subModeColor.whiteMode = this.whiteMode;
        subModeColor.color = this.color;
        return subModeColor;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public String getAnalyticModeName() {
        // White mode reports "other" instead of a color name.
        String colorName = whiteMode ? "other" : UtilColor.getColorName(color);
        return ParamFixedValue.appendOptional("color", colorName);
    }

    @Override
    public byte[] getWriteBytes() {
        // Eight bytes: sub-mode type, main r, g, b, white flag, second r, g, b.
        byte[] bytes = new byte[8];

        bytes[0] = subModeCommandType();

        int[] rgb = UtilColor.toRgbInts(color);
        bytes[1] = (byte) rgb[0];
        bytes[2] = (byte) rgb[1];
        bytes[3] = (byte) rgb[2];

        bytes[4] = whiteMode ? (byte) 0x01 : (byte) 0x00;

        int[] secondRgb = UtilColor.toRgbInts(secondColor);
        bytes[5] = (byte) secondRgb[0];
        bytes[6] = (byte) secondRgb[1];
        bytes[7] = (byte) secondRgb[2];

        return bytes;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public int getColor() {
        return color;
    }

    @Override
    public void loadLocal() {
        SubModeColor subModeColor = StorageInfra.get(SubModeColor.class);
        // If nothing is stored, the current values stay as they are.
        if (subModeColor == null) return;
        this.color = subModeColor.color;
        this.whiteMode = subModeColor.whiteMode;
        this.secondColor = subModeColor.secondColor;
    }

    @Override
    public void parse(byte[] bytes) {
        // Report bytes have no type byte, so offsets are one lower than in getWriteBytes: 0-2 main
        // color, 3 white flag, 4-6 second color; at least 7 bytes are needed.
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(bytes[0]), BleUtil.unsignedByte(bytes[1]), BleUtil.unsignedByte(bytes[2]));

        // Any nonzero byte turns white mode on.
        whiteMode = bytes[3] != 0x00;

        secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(bytes[4]), BleUtil.unsignedByte(bytes[5]), BleUtil.unsignedByte(bytes[6]));

    }

    public boolean isWhiteMode() {
        return whiteMode;
    }

    public void setWhiteMode(boolean whiteMode) {
        this.whiteMode = whiteMode;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}

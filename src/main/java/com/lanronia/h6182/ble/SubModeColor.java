/*
 * Holds the state of a solid-color mode, made of a main color plus an optional second color, and
 * converts it to and from the device byte format and local storage. getWriteBytes emits the
 * command byte followed by both colors and the dual flag. parse fills the fields from a reply body
 * that lacks the command byte, and loadLocal and saveLocal round-trip the object through
 * StorageInfra.
 */
package com.lanronia.h6182.ble;

import android.graphics.Color;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    private int secondColor;
    private int mainColor = Color.RED;
    private boolean twoColor;

    public static SubModeColor ofSingleColor(int mainColor) {
        SubModeColor color = new SubModeColor();
        color.twoColor = false;
        color.secondColor = 0;
        color.mainColor = mainColor;
        return color;
    }

    /**
     * Dual-color mode forces the main color to white, so only the second color carries the chosen
     * value.
     */
    public static SubModeColor ofDualColor(int secondColor) {
        SubModeColor color = new SubModeColor();
        color.twoColor = true;
        color.secondColor = secondColor;
        color.mainColor = Color.WHITE;
        return color;
    }

    public SubModeColor copy() {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.secondColor = secondColor;
        subModeColor.twoColor = twoColor;
        subModeColor.mainColor = mainColor;
        return subModeColor;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public int getMainColor() {
        return mainColor;
    }

    public boolean isTwoColor() {
        return twoColor;
    }

    public void setTwoColor(boolean twoColor) {
        this.twoColor = twoColor;
    }

    @Override
    public String getAnalyticModeName() {
        // A two-color state always reports the fixed name "other" instead of naming the main
        // color.
        return ParamFixedValue.appendOptional("color", twoColor ? "other" : UtilColor.getColorName(mainColor));
    }

    @Override
    public byte[] getWriteBytes() {
        // The 8 bytes are the command, main R, G and B, the dual flag, then second R, G and B.
        // Each channel is narrowed to a byte, so a channel of 255 is sent as 0xFF, and the second
        // color is written even in single-color mode.
        byte[] bytes = new byte[8];
        bytes[0] = subModeCommandType();
        int[] mainRgb = UtilColor.toRgbInts(mainColor);
        bytes[1] = (byte) (mainRgb[0]);
        bytes[2] = (byte) (mainRgb[1]);
        bytes[3] = (byte) (mainRgb[2]);
        bytes[4] = twoColor ? (byte) 0x01 : (byte) 0x00;
        int[] secondRgb = UtilColor.toRgbInts(secondColor);
        bytes[5] = (byte) (secondRgb[0]);
        bytes[6] = (byte) (secondRgb[1]);
        bytes[7] = (byte) (secondRgb[2]);
        return bytes;
    }

    @Override
    public byte subModeCommandType() {
        return 0x02;
    }

    @Override
    public void loadLocal() {
        SubModeColor newSubModeColor = StorageInfra.get(SubModeColor.class);
        // When nothing is stored, the current field values are kept.
        if (newSubModeColor == null) {
            return;
        }
        mainColor = newSubModeColor.mainColor;
        twoColor = newSubModeColor.twoColor;
        secondColor = newSubModeColor.secondColor;
    }

    @Override
    public void parse(byte[] content) {
        // Needs at least 7 bytes: main RGB at 0 to 2, the dual flag at 3 where any nonzero value
        // means dual, and second RGB at 4 to 6. unsignedByte turns 0xFF back into 255 before the
        // color is built.
        mainColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(content[0]), BleUtil.unsignedByte(content[1]), BleUtil.unsignedByte(content[2]));
        twoColor = content[3] != 0;
        secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(content[4]), BleUtil.unsignedByte(content[5]), BleUtil.unsignedByte(content[6]));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
    }

}

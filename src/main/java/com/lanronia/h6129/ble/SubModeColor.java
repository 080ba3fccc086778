/*
 * Color sub mode state: a main color, a second color and an otherMode flag. It is encoded into an
 * 8-byte write command, parsed from 7 reply bytes, and stored locally through StorageInfra.
 */
package com.lanronia.h6129.ble;

import android.graphics.Color;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    private boolean otherMode;
    /**
     * Defaults used when nothing is stored or parsed: a red main color, second color 0, otherMode
     * false.
     */
    private int color = Color.RED;
    private int secondColor;

    /**
     * Builds a plain single-color command with otherMode off and the second color 0.
     */
    public static SubModeColor ofColor(int argb) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.otherMode = false;
        subModeColor.secondColor = 0;
        subModeColor.color = argb;
        return subModeColor;
    }

    @Override
    public String getAnalyticModeName() {
        // Analytics reports "other" in otherMode instead of a color name.
        String colorName = otherMode ? "other" : UtilColor.getColorName(color);
        return ParamFixedValue.appendOptional("color", colorName);
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout: byte 0 is the sub mode type (2), bytes 1 to 3 are the main color's three
        // components, byte 4 is 1 in otherMode and 0 otherwise, and bytes 5 to 7 are the second
        // color's components.
        byte[] datas = new byte[8];
        datas[0] = subModeCommandType();
        int[] rgb = UtilColor.toRgbInts(color);
        datas[1] = (byte) rgb[0];
        datas[2] = (byte) rgb[1];
        datas[3] = (byte) rgb[2];
        datas[4] = (byte) (otherMode ? 1 : 0);
        rgb = UtilColor.toRgbInts(secondColor);
        datas[5] = (byte) rgb[0];
        datas[6] = (byte) rgb[1];
        datas[7] = (byte) rgb[2];
        return datas;
    }


    @Override
    public void loadLocal() {
        // When nothing is stored, the current values are kept.
        SubModeColor commandColor = StorageInfra.get(SubModeColor.class);
        if (commandColor == null) {
            return;
        }
        this.color = commandColor.color;
        this.otherMode = commandColor.otherMode;
        this.secondColor = commandColor.secondColor;
    }

    /**
     * The reply holds no type byte, so each offset is one less than in getWriteBytes: main color
     * at 0 to 2, flag at 3, second color at 4 to 6. data needs at least 7 bytes or indexing
     * throws, and any nonzero flag byte means otherMode.
     */
    @Override
    public void parse(byte[] data) {
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[0]), BleUtil.unsignedByte(data[1]), BleUtil.unsignedByte(data[2]));
        otherMode = data[3] != 0;
        secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[4]), BleUtil.unsignedByte(data[5]), BleUtil.unsignedByte(data[6]));
    }


    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    /**
     * Copies field by field, so changes to the copy leave the original untouched.
     */
    public SubModeColor copy() {
        SubModeColor color = new SubModeColor();
        color.secondColor = secondColor;
        color.otherMode = otherMode;
        color.color = this.color;
        return color;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public int getColor() {
        return color;
    }

    public boolean isOtherMode() {
        return otherMode;
    }

    public void setOtherMode(boolean otherMode) {
        this.otherMode = otherMode;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    public void setColor(int color) {
        this.color = color;
    }
}

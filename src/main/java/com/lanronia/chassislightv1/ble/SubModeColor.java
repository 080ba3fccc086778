/*
 * Holds one color sub-mode setting: a main color plus an optional second color. getWriteBytes
 * turns it into an 8-byte BLE payload, and parse reads the same field order starting at index 0,
 * which is the write layout without its leading type byte. The two factories set up the two cases.
 * ofColor clears dual and the second color, while ofSecondColor turns dual on and pins the main
 * color to white. loadLocal and saveLocal copy all three fields through StorageInfra, looked up by
 * this class.
 */
package com.lanronia.chassislightv1.ble;

import android.graphics.Color;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    /**
     * Red is kept until a factory, a setter, parse or loadLocal replaces it.
     */
    private int color = Color.RED;
    /**
     * 是否开启第二颜色
     */
    private boolean dual;
    /**
     * 第二颜色
     */
    private int secondColor;

    public int getSecondColor() {
        return secondColor;
    }

    public int getColor() {
        return color;
    }

    public boolean isDual() {
        return dual;
    }

    public void setDual(boolean dual) {
        this.dual = dual;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    public static SubModeColor ofColor(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.dual = false;
        subModeColor.secondColor = 0;
        subModeColor.color = color;
        return subModeColor;
    }

    public static SubModeColor ofSecondColor(int secondColor) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.dual = true;
        subModeColor.secondColor = secondColor;
        subModeColor.color = Color.WHITE;
        return subModeColor;
    }

    @Override
    public String getAnalyticModeName() {
        // With dual on, the analytics name is "other" whatever the main color is.
        String colorStr = dual ? "other" : UtilColor.getColorName(color);
        return ParamFixedValue.appendOptional("color", colorStr);
    }

    @Override
    public byte subModeCommandType() {
        return 2;
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout: [0] type 2, [1..3] main RGB, [4] dual flag 1 or 0, [5..7] second RGB. The second
        // color is written even when dual is off.
        byte[] buffer = new byte[8];
        buffer[0] = subModeCommandType();
        int[] rgb = UtilColor.toRgbInts(color);
        // The cast keeps the low 8 bits, so a channel of 255 goes out as byte -1; parse turns it
        // back into 255 with unsignedByte.
        buffer[1] = (byte) rgb[0];
        buffer[2] = (byte) rgb[1];
        buffer[3] = (byte) rgb[2];
        buffer[4] = dual ? (byte) 1 : 0;
        int[] srgb = UtilColor.toRgbInts(secondColor);
        buffer[5] = (byte) srgb[0];
        buffer[6] = (byte) srgb[1];
        buffer[7] = (byte) srgb[2];
        return buffer;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void loadLocal() {
        SubModeColor color = StorageInfra.get(SubModeColor.class);
        // If nothing is stored, the current values stay as they are.
        if (color == null) return;
        this.color = color.color;
        this.dual = color.dual;
        this.secondColor = color.secondColor;
    }

    @Override
    public void parse(byte[] data) {
        // data needs at least 7 bytes; indexes 0 to 6 map to write bytes 1 to 7.
        this.color = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[0]), BleUtil.unsignedByte(data[1]), BleUtil.unsignedByte(data[2]));
        dual = data[3] != 0;
        this.secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[4]), BleUtil.unsignedByte(data[5]), BleUtil.unsignedByte(data[6]));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}

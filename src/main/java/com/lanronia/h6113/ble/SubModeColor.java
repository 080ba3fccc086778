/*
 * Single-color or two-color sub-mode: holds a main color, a multi-color flag and a second color,
 * converts them to and from the device's byte layout, and saves or restores them through
 * StorageInfra. ofColor builds the single-color instance that OpColorCommDialog4Ble sends.
 */
package com.lanronia.h6113.ble;

import android.graphics.Color;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    /**
     * Red until it is set, parsed or loaded.
     */
    private int color = Color.RED;
    private boolean multiColor;
    private int secondColor;

    /**
     * Single-color instance: multiColor off, secondColor 0.
     */
    public static SubModeColor ofColor(int c) {
        SubModeColor color = new SubModeColor();
        color.color = c;
        color.multiColor = false;
        color.secondColor = 0;
        return color;
    }


    public SubModeColor copy() {
        SubModeColor mode = new SubModeColor();
        mode.secondColor = secondColor;
        mode.multiColor = multiColor;
        mode.color = color;
        return mode;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public int getColor() {
        return color;
    }

    public boolean isMultiColor() {
        return multiColor;
    }

    public void setMultiColor(boolean multiColor) {
        this.multiColor = multiColor;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    @Override
    public String getAnalyticModeName() {
        // Any multi-color state is reported as other; otherwise the main color's name from
        // UtilColor is appended.
        return ParamFixedValue.appendOptional("color",multiColor?"other":UtilColor.getColorName(color));
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public byte[] getWriteBytes() {
        // Eight bytes: type 0x02, main RGB, multi flag (1 or 0), second RGB. The second color is
        // written even when multiColor is false.
        byte[] bytes = new byte[8];
        int index = 0;
        bytes[index++] = subModeCommandType();
        int[] value = UtilColor.toRgbInts(color);
        bytes[index++] = (byte) value[0];
        bytes[index++] = (byte) value[1];
        bytes[index++] = (byte) value[2];

        bytes[index++] = multiColor ? (byte) 0x01 : 0;
        value = UtilColor.toRgbInts(secondColor);
        bytes[index++] = (byte) value[0];
        bytes[index++] = (byte) value[1];
        bytes[index++] = (byte) value[2];
        return bytes;
    }

    public void setColor(int color1) {
        color = color1;
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, the current fields stay unchanged.
        SubModeColor color = StorageInfra.get(SubModeColor.class);
        if (color == null) {
            return;
        }
        this.color = color.color;
        multiColor = color.multiColor;
        secondColor = color.secondColor;
    }

    @Override
    public void parse(byte[] data) {
        // Expects at least seven bytes with no leading type byte: main RGB at 0 to 2, flag at 3
        // and second RGB at 4 to 6, each read as unsigned 0 to 255. Any nonzero flag means
        // multiColor, and a shorter array throws ArrayIndexOutOfBoundsException.
        int i = 0;
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[i++]), BleUtil.unsignedByte(data[i++]), BleUtil.unsignedByte(data[i++]));
        multiColor = data[i++] != 0;
        secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[i++]), BleUtil.unsignedByte(data[i++]), BleUtil.unsignedByte(data[i++]));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

}

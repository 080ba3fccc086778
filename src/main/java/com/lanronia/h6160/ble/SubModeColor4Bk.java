/*
 * Represents a light sub-mode, command type 13, with a main color, a two-byte speed and a second
 * color, and converts it to and from BLE bytes. getWriteBytes packs the type, main RGB, speed and
 * second RGB in that order, and parse reads the same order without the leading type byte.
 * saveLocal and loadLocal round-trip the whole object through StorageInfra.
 */
package com.lanronia.h6160.ble;

import android.graphics.Color;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor4Bk implements ISubMode {
    /**
     * Defaults to red, but both factory methods overwrite it.
     */
    private int color = Color.RED;
    private int speed;
    private int secondColor;

    /**
     * The main color is always white here. secondColor and speed are set only when the plan's
     * first entry is 1, and otherwise both stay 0. Only indices 0 and 2 of the plan are read, and
     * speed takes the raw effectCode.
     */
    public static SubModeColor4Bk fromCode(int effectCode) {
        SubModeColor4Bk changeColor = new SubModeColor4Bk();
        changeColor.color = Color.WHITE;
        int[] planCodes = Constant.getPowerPlan(effectCode);
        if (planCodes[0] == 1) {
            changeColor.secondColor = planCodes[2];
            changeColor.speed = effectCode;
        }

        return changeColor;
    }

    public static SubModeColor4Bk ofColor(int color) {
        SubModeColor4Bk mode = new SubModeColor4Bk();
        mode.color = color;
        mode.speed = 0;
        mode.secondColor = 0;
        return mode;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    @Override
    public byte subModeCommandType() {
        return (byte) 13;
    }

    @Override
    public byte[] getWriteBytes() {
        // Nine bytes at fixed offsets: the type at 0, main red, green and blue at 1 to 3, speed at
        // 4 and 5, and the second color at 6 to 8.
        byte[] write = new byte[1 + 3 + 2 + 3];
        write[0] = subModeCommandType();

        int[] color1RGB = UtilColor.toRgbInts(color);
        write[1] = (byte) color1RGB[0];
        write[2] = (byte) color1RGB[1];
        write[3] = (byte) color1RGB[2];
        byte[] speedBytes = BleUtil.intToBytes(speed, true);
        write[4] = speedBytes[0];
        write[5] = speedBytes[1];
        int[] color2RGB = UtilColor.toRgbInts(secondColor);
        write[6] = (byte) color2RGB[0];
        write[7] = (byte) color2RGB[1];
        write[8] = (byte) color2RGB[2];
        return write;
    }

    @Override
    public void loadLocal() {
        SubModeColor4Bk self = StorageInfra.get(SubModeColor4Bk.class);
        if (self == null) return;
        color = self.color;
        speed = self.speed;
        secondColor = self.secondColor;
    }

    /**
     * Needs at least 8 bytes: main RGB at 0 to 2, speed at 3 and 4, and second RGB at 5 to 7. A
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void parse(byte[] subModeData) {
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(subModeData[0]), BleUtil.unsignedByte(subModeData[1]), BleUtil.unsignedByte(subModeData[2]));
        speed = BleUtil.toShortBigEndian(subModeData[3], subModeData[4]);
        secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(subModeData[5]), BleUtil.unsignedByte(subModeData[6]), BleUtil.unsignedByte(subModeData[7]));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}

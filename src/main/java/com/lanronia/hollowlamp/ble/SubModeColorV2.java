/*
 * Same fields, write layout, parse layout and storage as SubModeColor, with two differences:
 * fromTemperature always uses the power plan, and there is no static fromBytes. Its command type
 * is also sub_mode_color, so its writes start with the same type byte 13.
 */
package com.lanronia.hollowlamp.ble;

import android.graphics.Color;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColorV2 implements ISubMode {
    public int color = Color.RED;
    public int temperature;
    public int secondColor;

    public static SubModeColorV2 ofColor(int color) {
        SubModeColorV2 subModeColor = new SubModeColorV2();
        subModeColor.secondColor = 0;
        subModeColor.temperature = 0;
        subModeColor.color = color;
        return subModeColor;
    }

    public static SubModeColorV2 fromTemperature(int kelvin) {
        SubModeColorV2 subModeColor = new SubModeColorV2();
        subModeColor.color = UtilColor.getWhite();
        // There is no 3000 K split here. Every kelvin value, for example 2700, goes through
        // getPowerPlan.
        int[] plan = Constant.getPowerPlan(kelvin);
        // plan[0] == 1 marks a usable plan; otherwise temperature and secondColor stay 0 and the
        // color stays white.
        boolean nonNull = plan[0] == 1;
        if (nonNull) {
            subModeColor.temperature = plan[1];
            subModeColor.secondColor = plan[2];
        }
        return subModeColor;
    }

    /**
     * Int-only fields, so the copy is independent of the source.
     */
    public SubModeColorV2 copy() {
        SubModeColorV2 newColor = new SubModeColorV2();
        newColor.color = this.color;
        newColor.temperature = this.temperature;
        newColor.secondColor = this.secondColor;
        return newColor;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(this.color));
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout: [0] type 13, [1..3] main RGB, [4..5] the first two bytes of
        // intToBytes(temperature, true), [6..8] second RGB.
        byte[] data = new byte[9];
        int index = 0;
        data[index++] = subModeCommandType();

        int[] sectColors = UtilColor.toRgbInts(color);
        data[index++] = (byte) sectColors[0];
        data[index++] = (byte) sectColors[1];
        data[index++] = (byte) sectColors[2];

        byte[] temps = BleUtil.intToBytes(temperature, true);
        data[index++] = temps[0];
        data[index++] = temps[1];

        sectColors = UtilColor.toRgbInts(secondColor);
        data[index++] = (byte) sectColors[0];
        data[index++] = (byte) sectColors[1];
        data[index++] = (byte) sectColors[2];
        return data;
    }

    @Override
    public void loadLocal() {
        // Reads by SubModeColorV2.class, not by SubModeColor's class. If get returns null, the
        // fields are left unchanged.
        SubModeColorV2 load = StorageInfra.get(SubModeColorV2.class);
        if (load == null) return;
        this.color = load.color;
        this.temperature = load.temperature;
        this.secondColor = load.secondColor;
    }

    @Override
    public void parse(byte[] subModeValidBytes) {
        // Expects at least 8 bytes: main RGB at 0..2, temperature at 3..4, second RGB at 5..7,
        // each read unsigned.
        int red = BleUtil.unsignedByte(subModeValidBytes[0]);
        int green = BleUtil.unsignedByte(subModeValidBytes[1]);
        int blue = BleUtil.unsignedByte(subModeValidBytes[2]);
        this.color = UtilColor.rgbToArgb(red, green, blue);

        this.temperature = BleUtil.toShortBigEndian(subModeValidBytes[3], subModeValidBytes[4]);

        red = BleUtil.unsignedByte(subModeValidBytes[5]);
        green = BleUtil.unsignedByte(subModeValidBytes[6]);
        blue = BleUtil.unsignedByte(subModeValidBytes[7]);
        this.secondColor = UtilColor.rgbToArgb(red, green, blue);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        // Returns the same type as SubModeColor, so the device cannot tell the two apart by the
        // type byte.
        return BleProtocol.sub_mode_color;
    }
}

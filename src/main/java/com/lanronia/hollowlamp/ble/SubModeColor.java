/*
 * Color sub-mode holding a main RGB color, a temperature and a second RGB color. It writes 9
 * bytes: type 13, main RGB, two temperature bytes, second RGB. It reads an 8-byte body that has no
 * type byte. Instances come from a color, from kelvin through a plan lookup, or from received
 * bytes, and can be stored and reloaded through StorageInfra.
 */
package com.lanronia.hollowlamp.ble;

import android.graphics.Color;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    /**
     * A bare new instance is red; every factory overwrites this.
     */
    public int color = Color.RED;
    /**
     * 0 from ofColor, taken from plan[1] by fromTemperature, or decoded from bytes 3 and 4.
     */
    public int temperature;
    public int secondColor;

    public static SubModeColor ofColor(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.secondColor = 0;
        subModeColor.temperature = 0;
        subModeColor.color = color;
        return subModeColor;
    }

    /**
     * Main color is white whatever the plan returns.
     */
    public static SubModeColor fromTemperature(int kelvin) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = UtilColor.getWhite();
        int[] plan;
        // The split is at 3000 K: for example, 2700 or 3000 uses getBrightnessPlan, while 3001 or
        // 6500 uses getPowerPlan.
        if (kelvin <= 3000) {
            plan = Constant.getBrightnessPlan(kelvin);
        } else {
            plan = Constant.getPowerPlan(kelvin);
        }
        // plan[0] == 1 marks a usable plan; otherwise temperature and secondColor stay 0 and only
        // the white color is set.
        boolean nonNull = plan[0] == 1;
        if (nonNull) {
            subModeColor.temperature = plan[1];
            subModeColor.secondColor = plan[2];
        }
        return subModeColor;
    }

    /**
     * Same layout as parse(), but it returns a new object. It needs at least 8 bytes, and index 0
     * is the main red, not the type byte.
     */
    public static ISubMode fromBytes(byte[] subModeValidBytes) {
        // Each byte is read unsigned, so 0x80..0xFF give 128..255 before being packed into one
        // ARGB color.
        int red = BleUtil.unsignedByte(subModeValidBytes[0]);
        int green = BleUtil.unsignedByte(subModeValidBytes[1]);
        int blue = BleUtil.unsignedByte(subModeValidBytes[2]);
        int color = UtilColor.rgbToArgb(red, green, blue);

        // Bytes 3 and 4 make the temperature; bytes 5..7 are the second color.
        int temperature = BleUtil.toShortBigEndian(subModeValidBytes[3], subModeValidBytes[4]);

        red = BleUtil.unsignedByte(subModeValidBytes[5]);
        green = BleUtil.unsignedByte(subModeValidBytes[6]);
        blue = BleUtil.unsignedByte(subModeValidBytes[7]);
        int secondColor = UtilColor.rgbToArgb(red, green, blue);
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = color;
        subModeColor.temperature = temperature;
        subModeColor.secondColor = secondColor;
        return subModeColor;
    }

    /**
     * Every field is an int, so the copy shares no state with the source.
     */
    public SubModeColor copy() {
        SubModeColor newColor = new SubModeColor();
        newColor.color = this.color;
        newColor.temperature = this.temperature;
        newColor.secondColor = this.secondColor;
        return newColor;
    }

    @Override
    public String getAnalyticModeName() {
        // The analytic name is "color" combined with the color name of the main color.
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(this.color));
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout: [0] type 13, [1..3] main RGB, [4..5] the first two bytes of
        // intToBytes(temperature, true), [6..8] second RGB. The casts turn channel 255 into byte
        // 0xFF.
        byte[] data = new byte[9];
        int index = 0;
        data[index++] = subModeCommandType();

        int[] sectColors = UtilColor.toRgbInts(color);
        data[index++] = (byte) sectColors[0];
        data[index++] = (byte) sectColors[1];
        data[index++] = (byte) sectColors[2];

        byte[] temperatures = BleUtil.intToBytes(temperature, true);
        data[index++] = temperatures[0];
        data[index++] = temperatures[1];

        sectColors = UtilColor.toRgbInts(secondColor);
        data[index++] = (byte) sectColors[0];
        data[index++] = (byte) sectColors[1];
        data[index++] = (byte) sectColors[2];
        return data;
    }

    @Override
    public void loadLocal() {
        // If get returns null, the current values stay unchanged.
        SubModeColor load = StorageInfra.get(SubModeColor.class);
        if (load == null) return;
        this.color = load.color;
        this.temperature = load.temperature;
        this.secondColor = load.secondColor;
    }

    @Override
    public void parse(byte[] subModeValidBytes) {
        // Mirrors the write layout shifted by one, because the body has no type byte.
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
        // Stores the whole object; loadLocal reads it back by class.
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

}

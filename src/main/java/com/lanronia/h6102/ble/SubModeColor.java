/*
 * Color sub mode holding a main color, a second color and an other flag. It encodes them for
 * writing, decodes them from a reply, stores them through StorageInfra and names them for
 * analytics. The of factory builds a plain single-color value, and copy duplicates all three
 * fields.
 */
package com.lanronia.h6102.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    /**
     * -65536 is 0xFFFF0000 as an ARGB int, which is fully opaque red.
     */
    private int color = -65536;//-0x10000
    private boolean other;
    private int secondColor; //第二颜色
    public static SubModeColor of(int color) {
        SubModeColor colorSubMode = new SubModeColor();
        colorSubMode.setColor(color);
        colorSubMode.setOther(false);
        colorSubMode.setSecondColor(0x000000);
        return colorSubMode;
    }
    public SubModeColor copy() {
        SubModeColor data = new SubModeColor();
        data.setSecondColor(secondColor);
        data.setOther(other);
        data.setColor(color);
        return data;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public int getColor() {
        return color;
    }

    public boolean isOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public byte[] getWriteBytes() {
        // Eight bytes in this order: sub-mode byte 2, the main color's three components, the other
        // flag as 1 or 0, then the second color's three components. Each component is cast to a
        // byte.
        byte[] bytes = new byte[8];
        bytes[0] = subModeCommandType();
        int[] rgb = UtilColor.toRgbInts(color);
        bytes[1] = (byte) rgb[0];
        bytes[2] = (byte) rgb[1];
        bytes[3] = (byte) rgb[2];

        bytes[4] = other ? (byte) 1 : (byte) 0;
        rgb = UtilColor.toRgbInts(secondColor);
        bytes[5] = (byte) rgb[0];
        bytes[6] = (byte) rgb[1];
        bytes[7] = (byte) rgb[2];

        return bytes;
    }

    @Override
    public String getAnalyticModeName() {
        // When other is set, the word "other" replaces the color name.
        return ParamFixedValue.appendOptional("color", other ? "other" : UtilColor.getColorName(color));
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void loadLocal() {
        SubModeColor subModeColor = StorageInfra.get(SubModeColor.class);
        // If nothing is stored, the current values stay, so the defaults survive a first load.
        if (subModeColor == null) {
            return;
        }
        color = subModeColor.color;
        other = subModeColor.other;
        secondColor = subModeColor.secondColor;
    }

    @Override
    public void parse(byte[] data) {
        // Reads seven bytes at offsets 0 to 6, in the same order as write bytes 1 to 7. Any
        // non-zero flag byte counts as true.
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[0]), BleUtil.unsignedByte(data[1]), BleUtil.unsignedByte(data[2]));
        other = data[3] != 0;
        secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[4]), BleUtil.unsignedByte(data[5]), BleUtil.unsignedByte(data[6]));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

}

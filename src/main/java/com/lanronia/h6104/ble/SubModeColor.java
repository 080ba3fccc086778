/*
 * Holds one light state that is either a plain colour or a colour temperature, and moves it
 * between wire bytes, local storage and an analytics label. parse reads the 7-byte body a device
 * reports. getWriteBytes rebuilds that body behind the 0x02 command byte, so the two layouts must
 * change together. ofColor and ofColorTem set all three fields at once so the flag and the unused
 * field agree, while the setters change one field at a time. loadLocal copies a stored instance
 * over this one, and saveLocal stores this one.
 */
package com.lanronia.h6104.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    /**
     * Starts as opaque red until a factory, setter, parse or loadLocal replaces it.
     */
    private int color = 0xFFFF0000;
    private boolean colorTemMode;
    private int colorTem;

    /**
     * Turns the temperature flag off and sets colorTem to 0, so only the given colour is
     * meaningful.
     */
    public static SubModeColor ofColor(int argb) {
        SubModeColor colorMode = new SubModeColor();
        colorMode.colorTemMode = false;
        colorMode.colorTem = 0;
        colorMode.color = argb;
        return colorMode;
    }

    /**
     * The argument is the colour used for the temperature, not a kelvin value; color is forced to
     * opaque white.
     */
    public static SubModeColor ofColorTem(int argb) {
        SubModeColor colorMode = new SubModeColor();
        colorMode.colorTemMode = true;
        colorMode.colorTem = argb;
        colorMode.color = 0xFFFFFFFF;
        return colorMode;
    }

    /**
     * Copies field by field; all three fields are primitives, so the copy shares nothing with this
     * instance.
     */
    public SubModeColor copy() {
        SubModeColor mode = new SubModeColor();
        mode.colorTem = this.colorTem;
        mode.colorTemMode = this.colorTemMode;
        mode.color = this.color;
        return mode;
    }

    public int getColorTem() {
        return colorTem;
    }

    public int getColor() {
        return color;
    }

    public boolean isColorTem() {
        return colorTemMode;
    }


    public void setColorTemMode(boolean is) {
        colorTemMode = is;
    }

    @Override
    public String getAnalyticModeName() {
        // In temperature mode the label is the fixed "other"; otherwise it is the colour's name
        // from UtilColor.
        String colorName = colorTemMode ? "other" : UtilColor.getColorName(color);
        return ParamFixedValue.appendOptional("color", colorName);
    }

    @Override
    public void parse(byte[] payload) {
        // The payload has no command byte and needs at least 7 bytes: colour at 0-2, flag at 3,
        // temperature colour at 4-6. Any non-zero flag means temperature mode.
        int index = 0;
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(payload[index++]), BleUtil.unsignedByte(payload[index++]), BleUtil.unsignedByte(payload[index++]));
        colorTemMode = payload[index++] != 0;
        colorTem = UtilColor.rgbToArgb(BleUtil.unsignedByte(payload[index++]), BleUtil.unsignedByte(payload[index++]), BleUtil.unsignedByte(payload[index++]));
    }

    @Override
    public byte subModeCommandType() {
        return (byte) 0x02;
    }

    @Override
    public byte[] getWriteBytes() {
        // 模式 + 颜色(3) + 色温标记(1) + 色温颜色(3)
        byte[] bytes = new byte[3 + 4 + 1];
        int index = 0;
        // The result is 8 bytes: 0x02, three colour bytes, the flag as 0 or 1, then three
        // temperature-colour bytes. Both colours are always sent, even when one of them is unused.
        bytes[index++] = subModeCommandType();

        int[] colorComponent = UtilColor.toRgbInts(color);
        bytes[index++] = (byte) colorComponent[0];
        bytes[index++] = (byte) colorComponent[1];
        bytes[index++] = (byte) colorComponent[2];

        bytes[index++] = (byte) (colorTemMode ? 1 : 0);

        int[] temColor = UtilColor.toRgbInts(colorTem);
        bytes[index++] = (byte) temColor[0];
        bytes[index++] = (byte) temColor[1];
        bytes[index++] = (byte) temColor[2];

        return bytes;
    }

    public void setColorTem(int colorTem) {
        this.colorTem = colorTem;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void loadLocal() {
        // Null when nothing was stored, which leaves the current values unchanged.
        SubModeColor his = StorageInfra.get(SubModeColor.class);
        if (his == null) {
            return;
        }
        this.color = his.color;
        this.colorTemMode = his.colorTemMode;
        this.colorTem = his.colorTem;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}

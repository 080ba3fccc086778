/*
 * Models the single-color light mode with an optional second color: it encodes the mode for the
 * device, decodes device reports and stores it locally. getWriteBytes and parse share one layout:
 * color RGB, a use-second-color flag, then second-color RGB. getWriteBytes puts the 0x02 type byte
 * in front, and parse expects data without it. loadLocal and saveLocal pass the whole object
 * through StorageInfra.
 */
package com.lanronia.h6001.ble;

import android.graphics.Color;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    private boolean useSecondColor;
    private int secondColor;
    /**
     * Defaults to red, so a fresh instance, or one whose loadLocal finds nothing stored, encodes
     * red.
     */
    private int color = Color.RED;

    /**
     * All fields are primitives, so the copy shares no state with this instance.
     */
    public SubModeColor copy() {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.secondColor = secondColor;
        subModeColor.useSecondColor = useSecondColor;
        subModeColor.color = color;
        return subModeColor;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public int getColor() {
        return color;
    }

    public boolean isUseSecondColor() {
        return useSecondColor;
    }

    public void setUseSecondColor(boolean useSecondColor) {
        this.useSecondColor = useSecondColor;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public byte subModeCommandType() {
        return 0x02;
    }

    @Override
    public byte[] getWriteBytes() {
        // The eight bytes are type, three color channels, the flag, then three second-color
        // channels. Casting to byte keeps the low 8 bits, so a channel of 255 is sent as 0xFF.
        byte[] bytes = new byte[8];
        bytes[0] = subModeCommandType();
        int[] rgbColors = UtilColor.toRgbInts(this.color);
        bytes[1] = (byte) rgbColors[0];
        bytes[2] = (byte) rgbColors[1];
        bytes[3] = (byte) rgbColors[2];
        bytes[4] = (byte) (useSecondColor ? 1 : 0);
        int[] waterRgbColors = UtilColor.toRgbInts(this.secondColor);
        bytes[5] = (byte) waterRgbColors[0];
        bytes[6] = (byte) waterRgbColors[1];
        bytes[7] = (byte) waterRgbColors[2];
        return bytes;
    }

    @Override
    public String getAnalyticModeName() {
        // When the second color is in use, the name suffix is "other" instead of the primary
        // color's name.
        return ParamFixedValue.appendOptional("color", useSecondColor ? "other" : UtilColor.getColorName(this.color));
    }

    @Override
    public void loadLocal() {
        SubModeColor subModeColor = StorageInfra.get(SubModeColor.class);
        // When nothing is stored, the current values stay untouched.
        if (subModeColor == null) {
            return;
        }
        this.color = subModeColor.color;
        this.useSecondColor = subModeColor.useSecondColor;
        this.secondColor = subModeColor.secondColor;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void parse(byte[] data) {
        // data must hold at least 7 bytes laid out like getWriteBytes without its type byte;
        // shorter arrays throw ArrayIndexOutOfBoundsException.
        this.color = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[0]), BleUtil.unsignedByte(data[1]), BleUtil.unsignedByte(data[2]));
        this.useSecondColor = data[3] != 0;
        this.secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[4]), BleUtil.unsignedByte(data[5]), BleUtil.unsignedByte(data[6]));
    }
}

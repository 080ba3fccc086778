/*
 * Holds the color sub-mode state: an RGB color, a color-temperature key and the RGB value shown
 * for that temperature. It converts this state to the 9-byte BLE write and back from the 8-byte
 * parse payload, picks a cloud command, and persists itself through StorageInfra. The factory
 * methods set either the color or the temperature pair; toCmd later chooses between them by
 * whether temperatureKey is one of the power options.
 */
package com.lanronia.h6188.ble;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6188.iot.CmdColor;
import com.lanronia.h6188.iot.CmdColorTem;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    /**
     * Defaults to opaque red.
     */
    private int color = 0xffff0000;
    private int colorTem;
    private int temperatureKey;

    public static SubModeColor fromTemperature(int temperatureKey, int defaultColor) {
        SubModeColor subModeColor = new SubModeColor();
        // Power options are looked up by value and the index is halved to reach the warm color
        // list, so indexes 4 and 5 both map to warmColorList entry 2. A key that is not found, or
        // a position past the end of the list, clears both temperature fields.
        int index = Constant.getPowerOptions().indexOf(temperatureKey);
        subModeColor.color = defaultColor;
        if (index == -1) {
            subModeColor.temperatureKey = 0;
            subModeColor.colorTem = 0;
        } else {
            int pos = index / 2;
            if (pos < Constant.warmColorList.size()) {
                subModeColor.temperatureKey = temperatureKey;
                subModeColor.colorTem = Constant.warmColorList.get(pos);
            } else {
                subModeColor.temperatureKey = 0;
                subModeColor.colorTem = 0;
            }
        }
        return subModeColor;
    }

    public static SubModeColor fromColor(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = color;
        subModeColor.temperatureKey = 0;
        subModeColor.colorTem = 0;
        return subModeColor;
    }

    public static SubModeColor fromValues(int temperatureKey, int colorTem) {
        SubModeColor mode = new SubModeColor();
        // Stored values are loaded first so the color survives; the two temperature fields then
        // overwrite what was loaded.
        mode.loadLocal();
        mode.temperatureKey = temperatureKey;
        mode.colorTem = colorTem;
        return mode;
    }

    public AbsCmd toCmd() {
        // A key that is among the power options selects the temperature command with colorTem;
        // otherwise the plain color command is sent.
        int index = Constant.getPowerOptions().indexOf(temperatureKey);
        if (index == -1) {
            return new CmdColor(color);
        } else {
            return new CmdColorTem(colorTem);
        }
    }

    public SubModeColor copy() {
        SubModeColor m = new SubModeColor();
        m.colorTem = colorTem;
        m.temperatureKey = temperatureKey;
        m.color = color;
        return m;
    }

    public int getColorTem() {
        return colorTem;
    }

    public void setColorTem(int colorTem) {
        this.colorTem = colorTem;
    }

    public int getTemperatureKey() {
        return temperatureKey;
    }

    public void setTemperatureKey(int temperatureKey) {
        this.temperatureKey = temperatureKey;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }


    @Override
    public byte subModeCommandType() {
        return 0x0d;
    }

    @Override
    public byte[] getWriteBytes() {
        // The layout is command type 0x0d, color R G B, temperatureKey as the two bytes from
        // BleUtil.intToBytes, then colorTem R G B.
        byte[] contents = new byte[9];
        contents[0] = subModeCommandType();
        int[] rgbTemp = UtilColor.toRgbInts(color);
        contents[1] = (byte) rgbTemp[0];
        contents[2] = (byte) rgbTemp[1];
        contents[3] = (byte) rgbTemp[2];
        byte[] wcBytes = BleUtil.intToBytes(temperatureKey, true);
        contents[4] = wcBytes[0];
        contents[5] = wcBytes[1];
        rgbTemp = UtilColor.toRgbInts(colorTem);
        contents[6] = (byte) rgbTemp[0];
        contents[7] = (byte) rgbTemp[1];
        contents[8] = (byte) rgbTemp[2];
        return contents;
    }

    @Override
    public void parse(byte[] value) {
        // Reads an 8-byte payload with no type byte: color at 0 to 2, temperatureKey big-endian at
        // 3 to 4, and colorTem at 5 to 7; shorter input throws ArrayIndexOutOfBoundsException.
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(value[0]), BleUtil.unsignedByte
                (value[1])
                , BleUtil.unsignedByte(value[2]));
        temperatureKey = BleUtil.toShortBigEndian(value[3], value[4]);
        colorTem = UtilColor.rgbToArgb(BleUtil.unsignedByte(value[5]), BleUtil.unsignedByte(value[6])
                , BleUtil.unsignedByte(value[7]));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        SubModeColor colorBean = StorageInfra.get(SubModeColor.class);
        // With nothing stored, the current field values are kept.
        if (null == colorBean) {
            return;
        }
        color = colorBean.color;
        temperatureKey = colorBean.temperatureKey;
        colorTem = colorBean.colorTem;
    }


    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }
}

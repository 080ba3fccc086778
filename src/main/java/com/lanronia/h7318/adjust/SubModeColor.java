/*
 * Color sub-mode holding one ARGB int. The value is packed as command 0x02 plus red, green and
 * blue bytes for a BLE write, rebuilt from three payload bytes by parse, persisted through
 * StorageInfra and named for analytics. fromColor and copy both return a new instance, so callers
 * can edit a value without touching the one in use.
 */
package com.lanronia.h7318.adjust;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    private int color = 0xffff0000;

    public static SubModeColor fromColor(int color) {
        SubModeColor modeColor = new SubModeColor();
        modeColor.color = color;
        return modeColor;
    }

    public SubModeColor copy() {
        SubModeColor modeColor = new SubModeColor();
        modeColor.color = color;
        return modeColor;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    @Override
    public byte subModeCommandType() {
        return 0x02;
    }

    @Override
    public byte[] getWriteBytes() {
        // Eight bytes: [0x02, r, g, b], and the four trailing bytes keep Java's default of zero.
        // Each cast keeps the low 8 bits, so a channel of 200 is stored as byte -56.
        byte[] bytes = new byte[8];
        bytes[0] = subModeCommandType();
        int[] rgb = UtilColor.toRgbInts(color);
        bytes[1] = (byte) rgb[0];
        bytes[2] = (byte) rgb[1];
        bytes[3] = (byte) rgb[2];
        return bytes;
    }

    @Override
    public void loadLocal() {
        SubModeColor modeColor = StorageInfra.get(SubModeColor.class);
        if (modeColor == null) return;
        this.color = modeColor.color;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void parse(byte[] payload) {
        // payload needs at least three bytes, read in red, green, blue order.
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(payload[0]),
                BleUtil.unsignedByte(payload[1]), BleUtil.unsignedByte(payload[2]));
    }


}

/*
 * Holds the solid-color sub-mode as one ARGB int and converts it both ways. getWriteBytes turns it
 * into an 8-byte command made of code 2 followed by red, green and blue. parse rebuilds the int
 * from three unsigned bytes. loadLocal and saveLocal keep the last color in StorageInfra under
 * this class.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h73101217.ble.BleProtocol;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    // defaults to opaque red
    private int color = -65536;

    /**
     * Gives a separate object with the same color, so changing the copy leaves this one as it is.
     */
    public SubModeColor copy() {
        SubModeColor color = new SubModeColor();
        color.color = this.color;
        return color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    @Override
    public byte[] getWriteBytes() {
        // Bytes 4 to 7 stay zero, e.g. opaque red 0xFFFF0000 gives 02 FF 00 00 00 00 00 00; the
        // cast stores 255 as the byte -1, which is 0xFF.
        byte[] writeBytes = new byte[8];
        writeBytes[0] = subModeCommandType();
        int[] colors = UtilColor.toRgbInts(color);
        writeBytes[1] = (byte) colors[0];
        writeBytes[2] = (byte) colors[1];
        writeBytes[3] = (byte) colors[2];
        return writeBytes;
    }

    @Override
    public void loadLocal() {
        SubModeColor subModeColor = StorageInfra.get(SubModeColor.class);
        // With nothing stored yet, the current color stays as it is, which is red on a new object.
        if (subModeColor == null) return;
        this.color = subModeColor.color;
    }

    @Override
    public void parse(byte[] subModeOriginBytes) {
        // Needs at least three bytes, in red, green, blue order. unsignedByte turns a byte such as
        // -1 back into 255 before the channels are combined.
        this.color = UtilColor.rgbToArgb(BleUtil.unsignedByte(subModeOriginBytes[0]), BleUtil.unsignedByte(subModeOriginBytes[1]), BleUtil.unsignedByte(subModeOriginBytes[2]));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}

/*
 * Models a single-color lighting sub-mode: an ARGB color plus 24 on/off slot flags. getWriteBytes
 * packs them into an 8-byte command: the type byte 0x08, three slot bitmask bytes, then red, green
 * and blue, with the last byte left zero. parse recovers only the color, from three RGB bytes.
 * loadLocal and saveLocal round-trip the whole object through StorageInfra.
 */
package com.lanronia.h700123.adjust;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    private int color = 0;
    public int[] colorValues;
    /**
     * Slots default to all false; ofColor sets every slot true.
     */
    public boolean[] slots = new boolean[24];

    public static SubModeColor ofColor(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = color;
        int length = subModeColor.slots.length;
        for (int i = 0; i < length; i++) {
            subModeColor.slots[i] = true;
        }
        return subModeColor;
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
    public byte[] getWriteBytes() {
        byte[] write = new byte[8];
        write[0] = subModeCommandType();
        write[1] = 0;
        int num = 1;
        // Slot i sets bit i % 8 of byte 1 + i / 8. For example, slots 0 and 9 set give write[1] =
        // 0x01 and write[2] = 0x02. Bit 7 (num 128) becomes the byte's sign bit through the
        // compound assignment's narrowing.
        for (int i = 0; i < 8; i++) {
            if (slots[i]) {
                write[1] |= num;
            }
            num <<= 1;
        }
        write[2] = 0;
        num = 1;
        for (int i = 8; i < 16; i++) {
            if (slots[i]) {
                write[2] |= num;
            }
            num <<= 1;
        }
        write[3] = 0;
        num = 1;
        for (int i = 16; i < 24; i++) {
            if (slots[i]) {
                write[3] |= num;
            }
            num <<= 1;
        }
        int[] rgb = UtilColor.toRgbInts(color);
        write[4] = (byte) rgb[0];
        write[5] = (byte) rgb[1];
        write[6] = (byte) rgb[2];
        return write;
    }

    @Override
    public byte subModeCommandType() {
        return 0x08;
    }

    @Override
    public void loadLocal() {
        SubModeColor tem = StorageInfra.get(SubModeColor.class);
        // If nothing is stored, the current color and slots stay as they are; otherwise slots
        // takes the stored array itself.
        if (tem == null) return;
        this.color = tem.color;
        this.slots = tem.slots;
    }

    @Override
    public void parse(byte[] bytes) {
        // Expects at least three bytes, read as unsigned RGB; slots are not changed.
        int r = BleUtil.unsignedByte(bytes[0]);
        int g = BleUtil.unsignedByte(bytes[1]);
        int b = BleUtil.unsignedByte(bytes[2]);
        color = UtilColor.rgbToArgb(r, g, b);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

}

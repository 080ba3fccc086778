/*
 * Color sub mode: one chosen color plus 24 bulb selection flags. getWriteBytes turns them into an
 * 8-byte command and parse reads the color back from device bytes. loadLocal and saveLocal move
 * rgb and the flags through local storage; lightColor and bulbNum are used only by the fragments.
 */
package com.lanronia.h7024.adjust.mode;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.StorageInfra;

/**
 * 8 bytes: sub mode type, r, g, b, then the selection bits of the 24 bulbs in bytes 4 to 6
 */
@KeepNoProguard
public class H7024SubModeColor implements ISubMode {
    /**
     * Packed color; 0 until it is set, loaded or parsed.
     */
    private int rgb = 0;
    public int bulbNum;
    public boolean[] ctlLight;
    public int[] lightColor;

    {
        // Starts with 24 flags, one for each of the 24 bits that getWriteBytes packs.
        ctlLight = new boolean[24];
    }

    @Override
    public byte subModeCommandType() {
        return 0x0b;
    }

    @Override
    public void loadLocal() {
        // When nothing is stored, the current values stay.
        H7024SubModeColor subMode = StorageInfra.get(H7024SubModeColor.class);
        if (subMode == null) {
            return;
        }
        rgb = subMode.rgb;
        ctlLight = subMode.ctlLight;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(rgb));
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = new byte[8];
        bytes[0] = 0x0b;
        // Bytes 1 to 3 take the red, green and blue parts of the color.
        int[] rgbs = UtilColor.toRgbInts(rgb);
        bytes[1] = (byte) (rgbs[0]);
        bytes[2] = (byte) (rgbs[1]);
        bytes[3] = (byte) (rgbs[2]);
        // Bulbs 0 to 7 go into byte 4 with bulb 0 in the lowest bit, so selecting only bulbs 0 and
        // 2 gives 0x05. Bytes 5 and 6 do the same for bulbs 8 to 15 and 16 to 23, and byte 7 stays
        // 0.
        int temp = 0x01;
        bytes[4] = 0x0;
        for (int i = 0; i < 8; i++) {
            if (ctlLight[i]) {
                bytes[4] = (byte) (bytes[4] | temp);
            }
            temp <<= 1;
        }
        temp = 0x01;
        bytes[5] = 0x0;
        for (int i = 8; i < 16; i++) {
            if (ctlLight[i]) {
                bytes[5] = (byte) (bytes[5] | temp);
            }
            temp <<= 1;
        }
        temp = 0x01;
        bytes[6] = 0x0;
        for (int i = 16; i < 24; i++) {
            if (ctlLight[i]) {
                bytes[6] = (byte) (bytes[6] | temp);
            }
            temp <<= 1;
        }
        return bytes;
    }

    public int getRgb() {
        return rgb;
    }

    public void setRgb(int rgb) {
        this.rgb = rgb;
    }

    @Override
    public void parse(byte[] bytes) {
        // Builds the color from the first three bytes as r, g, b; the selection flags are not read
        // here.
        rgb = UtilColor.rgbToArgb(BleUtil.unsignedByte(bytes[0]), BleUtil.unsignedByte(bytes[1]), BleUtil.unsignedByte(bytes[2]));
    }

}

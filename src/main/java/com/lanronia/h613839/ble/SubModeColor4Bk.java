/*
 * Color sub-mode that also carries a two-byte background code and a background color. It is sent
 * under sub_mode_color_4_bk as a 9-byte command and restored from or saved to StorageInfra.
 */
package com.lanronia.h613839.ble;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

/**
 * 单一颜色模式
 */
public class SubModeColor4Bk implements ISubMode {

    private int color = 0xFFFF0000;
    private int bkCode;
    private int bkColor;

    /**
     * The background fields are set only when getPowerPlan(code) returns 1 in element 0, and
     * element 2 is then taken as the background color. Otherwise both stay 0 and the command
     * carries only the white main color.
     */
    public static SubModeColor4Bk ofBkCode(int code) {
        SubModeColor4Bk copy = new SubModeColor4Bk();
        copy.color = 0xFFFFFFFF;
        int[] stateCode = Constant.getPowerPlan(code);
        if (stateCode[0] == 1) {
            copy.bkColor = stateCode[2];
            copy.bkCode = code;
        }
        return copy;
    }

    public static SubModeColor4Bk ofColor(int color) {
        SubModeColor4Bk copy = new SubModeColor4Bk();
        copy.color = color;
        // A plain color gets a zero background code and a zero background color.
        copy.bkCode = 0x00000000;
        copy.bkColor = 0;
        return copy;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout: byte 0 is 0x0D, bytes 1-3 hold the main color channels, bytes 4-5 hold the first
        // two bytes of intToBytes(bkCode, true), and bytes 6-8 hold the background color channels.
        byte[] bytes = new byte[9];
        bytes[0] = subModeCommandType();
        int[] rgb = UtilColor.toRgbInts(color);
        bytes[1] = (byte) rgb[0];
        bytes[2] = (byte) rgb[1];
        bytes[3] = (byte) rgb[2];
        byte[] code = BleUtil.intToBytes(bkCode,true);
        bytes[4] = code[0];
        bytes[5] = code[1];
        rgb = UtilColor.toRgbInts(bkColor);
        bytes[6] = (byte) rgb[0];
        bytes[7] = (byte) rgb[1];
        bytes[8] = (byte) rgb[2];
        return bytes;
    }

    @Override
    public void loadLocal() {
        SubModeColor4Bk c = StorageInfra.get(SubModeColor4Bk.class);
        if (null == c) {
            return;
        }
        this.color = c.color;
        bkCode = c.bkCode;
        bkColor = c.bkColor;
    }

    @Override
    public void parse(byte[] data) {
        int r = BleUtil.unsignedByte(data[0]);
        int g = BleUtil.unsignedByte(data[1]);
        int b = BleUtil.unsignedByte(data[2]);
        color = UtilColor.rgbToArgb(r, g, b);
        // Payload offsets sit one lower than in the write layout: 0-2 main color, 3-4 the code
        // read as a big-endian short, 5-7 background color. At least 8 bytes are needed.
        bkCode = BleUtil.toShortBigEndian(data[3],data[4]);
        r = BleUtil.unsignedByte(data[5]);
        g = BleUtil.unsignedByte(data[6]);
        b = BleUtil.unsignedByte(data[7]);
        bkColor = UtilColor.rgbToArgb(r, g, b);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color_4_bk;
    }
}

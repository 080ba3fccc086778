/*
 * Holds the older DIY sub-mode, which sends a full 16-byte effect description instead of just a
 * code. The DiyProtocol constructor packs the effect code, speed, brightness, flags and up to four
 * RGB colors into payload, and getWriteBytes puts command type 7 in front of it. parse reads back
 * only the code. Like the newer mode, it stores code and key in a DiyLocal record through
 * StorageInfra.
 */
package com.lanronia.h6129.ble;

import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6129.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeOldDiy implements ISubMode {
    private String diyValueKey;
    private List<DiyGroup> diyGroups;
    /**
     * Layout: bytes 0 to 3 hold code, speed, brightness and flags, and bytes 4 to 15 hold up to
     * four 3-byte colors. With the no-argument constructor it stays all zeros.
     */
    private byte[] payload = new byte[16];
    public int diyCode;//DIY 使用的 code

    public List<DiyGroup> getDiyGroups() {
        return diyGroups;
    }

    public String getDiyValueKey() {
        return diyValueKey;
    }

    public void setDiyGroups(List<DiyGroup> diyGroups) {
        this.diyGroups = diyGroups;
    }

    public void setDiyValueKey(String diyValueKey) {
        this.diyValueKey = diyValueKey;
    }

    @Override
    public byte[] getWriteBytes() {
        // Result is 17 bytes: the command type followed by the 16 payload bytes.
        byte[] writeData = new byte[payload.length + 1];
        writeData[0] = subModeCommandType();
        System.arraycopy(payload, 0, writeData, 1, payload.length);
        return writeData;
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        if (null == diyLocal)
            return;
        this.diyCode = diyLocal.diyCode;
        this.diyValueKey = diyLocal.diyValueKey;
    }

    @Override
    public void parse(byte[] bytes) {
        // Reads the first byte as unsigned, so the code ranges from 0 to 255.
        diyCode = BleUtil.unsignedByte(bytes[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode, diyValueKey));
    }

    public SubModeOldDiy() {
    }

    public SubModeOldDiy(DiyProtocol diyProtocol) {
        // Every protocol value is narrowed to one byte with a cast, so only its low 8 bits reach
        // the device.
        this.diyCode = diyProtocol.getEffectCode();
        //效果code
        payload[0] = (byte) diyProtocol.getEffectCode();
        //速度
        payload[1] = (byte) diyProtocol.getSpeed();
        //亮度
        payload[2] = (byte) diyProtocol.getBrightness();
        //标志
        payload[3] = (byte) diyProtocol.getFlags();
        //复制颜色,最多 4 个
        int[][] diyColors = diyProtocol.getColors();
        int copyCount;
        if (diyColors != null) {
            // Each color needs 3 bytes and at most 12 fit. For example, 2 colors give 6 bytes and
            // 5 colors are capped at 12.
            copyCount = Math.min(diyColors.length * 3, 12);
        } else {
            copyCount = 0;
        }
        // With a null or empty color array, the payload bytes from 4 on stay zero.
        if (copyCount > 0) {
            byte[] copyValues = new byte[12];
            int index = 0;
            for (int[] diyColor : diyColors) {
                // Stops after four colors (indexes 0, 3, 6 and 9), which matches the 12-byte cap.
                // Each color array must have at least three entries.
                if (index > 9) break;
                copyValues[index] = (byte) diyColor[0];
                copyValues[index + 1] = (byte) diyColor[1];
                copyValues[index + 2] = (byte) diyColor[2];
                index += 3;
            }
            // Only copyCount bytes are copied, so unused color slots in the payload keep their
            // earlier zeros.
            System.arraycopy(copyValues, 0, payload, 4, copyCount);
        }
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte subModeCommandType() {
        return 7;
    }
}

/*
 * DIY sub-mode identified by a code, with an optional value key and group list held for callers.
 * Received bytes set only the code. saveLocal and loadLocal persist the code and value key through
 * DiyLocal, but the group list is neither saved nor loaded.
 */
package com.lanronia.bulblightv3.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {

    private int diyCode;
    private String valueKey;
    private List<DiyGroup> diyGroups;

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    public SubModeNewDiy() {
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_new_diy;
    }

    @Override
    public void loadLocal() {
        // Leaves the fields untouched when no DiyLocal is stored.
        DiyLocal local = StorageInfra.get(DiyLocal.class);
        if (local != null) {
            this.diyCode = local.diyCode;
            this.valueKey = local.diyValueKey;
        }
    }

    public int getDiyCode() {
        return diyCode;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public void parse(byte[] writeValidBytes) {
        // The arguments are swapped, so the code is read low byte first: bytes 0x2C, 0x01 give
        // 0x012C, which is 300.
        this.diyCode = BleUtil.toShortBigEndian(writeValidBytes[1], writeValidBytes[0]);
    }

    @Override
    public byte[] getWriteBytes() {
        // The frame is the type byte followed by the first two bytes from BleUtil.intToBytes with
        // its flag false.
        byte[] diyCodeBytes = BleUtil.intToBytes(diyCode,false);
        return new byte[]{subModeCommandType(), diyCodeBytes[0], diyCodeBytes[1]};
    }

    public static SubModeNewDiy fromBytes(byte[] subModeValidBytes) {
        SubModeNewDiy subModeNewDiy = new SubModeNewDiy();
        subModeNewDiy.parse(subModeValidBytes);
        return subModeNewDiy;
    }

    public List<DiyGroup> getDiyGroups() {
        return diyGroups;
    }

    public String getValueKey() {
        return valueKey;
    }

    public void setDiyGroups(List<DiyGroup> diyGroups) {
        this.diyGroups = diyGroups;
    }

    public void setValueKey(String valueKey) {
        this.valueKey = valueKey;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(this.diyCode, valueKey));
    }
}

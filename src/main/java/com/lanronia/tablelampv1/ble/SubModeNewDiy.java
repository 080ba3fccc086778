/*
 * Represents a DIY sub mode identified by a numeric code. Only the code travels over BLE, as two
 * bytes after the type byte. The value key is kept with the code in DiyLocal, and the group list
 * is held only in memory.
 */
package com.lanronia.tablelampv1.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private List<DiyGroup> groups;
    private String valueKey;

    /**
     * Leaves diyCode at 0 and groups and valueKey null until parse(), loadLocal() or the setters
     * fill them.
     */
    public SubModeNewDiy() {
    }

    public int getDiyCode() {
        return diyCode;
    }

    public List<DiyGroup> getGroups() {
        return groups;
    }

    public String getValueKey() {
        return valueKey;
    }

    public void setGroups(List<DiyGroup> groups) {
        this.groups = groups;
    }

    public void setValueKey(String valueKey) {
        this.valueKey = valueKey;
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    public static SubModeNewDiy fromBytes(byte[] payload) {
        SubModeNewDiy subModeNewDiy = new SubModeNewDiy();
        subModeNewDiy.parse(payload);
        return subModeNewDiy;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_new_diy;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte[] getWriteBytes() {
        // Returns 3 bytes: type 0x0A, then the first two elements of intToBytes(diyCode, false).
        byte[] codeBytes = BleUtil.intToBytes(diyCode, false);
        return new byte[]{subModeCommandType(), codeBytes[0], codeBytes[1]};
    }

    /**
     * When nothing is stored, the code and value key keep their current values.
     */
    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        if (diyLocal != null) {
            diyCode = diyLocal.diyCode;
            valueKey = diyLocal.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] payload) {
        // payload[1] is passed as the first argument and payload[0] as the second, the reverse of
        // SubModeColor's brightness read. The write side passes false to intToBytes.
        diyCode = BleUtil.toShortBigEndian(payload[1], payload[0]);
    }

    @Override
    public void saveLocal() {
        // Groups are not saved; only the code and value key go into DiyLocal.
        DiyLocal diyLocal = new DiyLocal(diyCode, valueKey);
        StorageInfra.put(diyLocal);
    }
}

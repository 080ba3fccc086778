/*
 * Holds the DIY sub-mode as a numeric effect code, with a value key and DIY groups that callers
 * attach. The code goes over BLE as type 0x0A plus two bytes. It is saved through a separate
 * DiyLocal record that holds only the code and the value key, so the groups are neither sent nor
 * saved.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {

    private int diyCode;
    private List<DiyGroup> groups;
    private String valueKey;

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

    public SubModeNewDiy() {
    }

    public static SubModeNewDiy fromBytes(byte[] bytes) {
        SubModeNewDiy subModeDiy = new SubModeNewDiy();
        subModeDiy.parse(bytes);
        return subModeDiy;
    }

    @Override
    public byte subModeCommandType() {
        return (byte) 0x0A;
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the first two bytes of the conversion are sent, so the code must fit in them to
        // survive a write and parse round trip.
        byte[] bytes = BleUtil.intToBytes(diyCode, false);
        return new byte[]{
                subModeCommandType(),
                bytes[0],
                bytes[1]
        };
    }

    @Override
    public void parse(byte[] bytes) {
        // Reads the code from the first two payload bytes and passes the second byte first; at
        // least two bytes are required, and any further bytes are ignored.
        diyCode = BleUtil.toShortBigEndian(bytes[1], bytes[0]);
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    @Override
    public void loadLocal() {
        // If there is no saved record, the code and value key stay unchanged.
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        if (null != diyLocal) {
            diyCode = diyLocal.diyCode;
            valueKey = diyLocal.diyValueKey;
        }
    }

    @Override
    public void saveLocal() {
        DiyLocal diyLocal = new DiyLocal(diyCode, valueKey);
        StorageInfra.put(diyLocal);//保存选中副模式
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }
}

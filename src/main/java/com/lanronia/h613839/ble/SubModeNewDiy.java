/*
 * Holds the DIY sub-mode state for the BLE mode command: a DIY code, a value key and a list of DIY
 * groups. getWriteBytes and parse move the code to and from the wire. loadLocal and saveLocal
 * round-trip the code and key through StorageInfra as a DiyLocal record, and the groups are not
 * stored there.
 */
package com.lanronia.h613839.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h613839.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private String valueKey;
    private List<DiyGroup> groups;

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

    @Override
    public byte subModeCommandType() {
        // sub-mode type byte for DIY
        return 10;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte[] getWriteBytes() {
        // The frame is three bytes: the type byte, then the first two bytes of the
        // BleUtil.intToBytes result, so only two bytes of diyCode are sent.
        byte[] diyLocal = BleUtil.intToBytes(diyCode, false);
        return new byte[]{subModeCommandType(), diyLocal[0], diyLocal[1]};
    }

    @Override
    public void loadLocal() {
        DiyLocal diy = StorageInfra.get(DiyLocal.class);
        // With nothing stored, the current code and key are left unchanged.
        if (diy == null) {
            return;
        }
        diyCode = diy.diyCode;
        valueKey = diy.diyValueKey;
    }

    @Override
    public void parse(byte[] data) {
        // Reads indices 0 and 1, not the indices 1 and 2 that getWriteBytes fills after the type
        // byte; data shorter than two bytes throws ArrayIndexOutOfBoundsException.
        diyCode = BleUtil.toShortBigEndian(data[1], data[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode, valueKey));
    }

    public SubModeNewDiy() {
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }
}

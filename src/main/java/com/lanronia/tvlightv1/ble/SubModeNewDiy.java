/*
 * New-DIY sub-mode identified by a numeric DIY code, with a group list and a value key kept
 * alongside it. The write frame is the command type followed by two bytes of the code, and parse
 * reads the code back from two bytes. Only the code and value key are persisted, as a DiyLocal
 * record; the groups are not saved.
 */
package com.lanronia.tvlightv1.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private List<DiyGroup> groups;
    private String valueKey;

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

    public void setValueKey(String key) {
        this.valueKey = key;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = BleUtil.intToBytes(diyCode, false);
        return new byte[]{subModeCommandType(), bytes[0], bytes[1]};
    }

    @Override
    public void loadLocal() {
        DiyLocal diy = StorageInfra.get(DiyLocal.class);
        if (diy != null) {
            this.diyCode = diy.diyCode;
            this.valueKey = diy.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] validData) {
        // The two bytes go to toShortBigEndian in reverse order, byte 1 first and then byte 0.
        diyCode = BleUtil.toShortBigEndian(validData[1], validData[0]);
    }

    @Override
    public void saveLocal() {
        DiyLocal diy = new DiyLocal(diyCode, valueKey);
        StorageInfra.put(diy);
    }

    /**
     * OpDiyCommDialog4Ble uses this with the index returned by the DIY transfer.
     */
    public SubModeNewDiy(int diyIndex) {
        diyCode = diyIndex;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_new_diy;
    }
}

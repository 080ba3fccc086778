/*
 * Selects a stored DIY effect by its code, sending sub-mode 0x0A followed by two code bytes, and
 * keeps the code and a value key in local storage through DiyLocal. The groups list is held only
 * in memory and is neither written to the device nor persisted.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

/**
 * 新DIY模式
 */
public class SubModeNewDiy implements ISubMode {
    private int diyCode;

    public int getDiyCode() {
        return diyCode;
    }

    public List<DiyGroup> getGroups() {
        return groups;
    }

    public String getDiyValueKey() {
        return diyValueKey;
    }

    public void setGroups(List<DiyGroup> diyGroups) {
       this.groups=diyGroups;
    }

    public void setDiyValueKey(String valueKey) {
        this.diyValueKey=valueKey;
    }

    private List<DiyGroup> groups;
    private String diyValueKey;

    public SubModeNewDiy() {
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }



    @Override
    public byte subModeCommandType() {
        return 0xa;
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the first two bytes of the converted code are sent.
        byte[] bytes = BleUtil.intToBytes(diyCode, false);
        return new byte[]{
                subModeCommandType(),
                bytes[0], bytes[1],
        };
    }

    @Override
    public void loadLocal() {
        // Keeps the current code and key when no DiyLocal has been stored.
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        if (diyLocal != null) {
            diyCode = diyLocal.diyCode;
            diyValueKey = diyLocal.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] bytes) {
        // The reply's first two bytes are passed to toShortBigEndian in reverse order, bytes[1]
        // before bytes[0].
        diyCode = BleUtil.toShortBigEndian(bytes[1], bytes[0]);

    }

    @Override
    public void saveLocal() {
        DiyLocal diyLocal = new DiyLocal(diyCode, diyValueKey);
        StorageInfra.put(diyLocal);
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }
}

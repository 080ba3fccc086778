/*
 * Holds a DIY effect code plus a value key and a group list, but only the code reaches the device.
 * getWriteBytes sends the 0x0a type and two bytes of the code, and parse reads the code back from
 * two payload bytes. Local storage keeps the code and the key in a DiyLocal.
 */
package com.lanronia.h6159.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6159.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private List<DiyGroup> groups;
    private String diyValueKey;

    /**
     * Leaves the code at 0 and both the groups and the key null.
     */
    public SubModeNewDiy() {
    }
    public SubModeNewDiy(int diyCode) {
        this.diyCode  = diyCode;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte subModeCommandType() {
        return 0x0a;
    }

    public int getDiyCode() {
        return diyCode;
    }

    public List<DiyGroup> getGroups() {
        return groups;
    }

    public String getDiyValueKey() {
        return diyValueKey;
    }

    public void setGroups(List<DiyGroup> groups) {
        this.groups = groups;
    }


    public void setDiyValueKey(String diyValueKey) {
        this.diyValueKey = diyValueKey;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = BleUtil.intToBytes(diyCode, false);
        return new byte[]{
                subModeCommandType(),
                bytes[0],
                bytes[1],
        };
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        if (diyLocal != null) {
            this.diyCode = diyLocal.diyCode;
            this.diyValueKey = diyLocal.diyValueKey;
        }
    }

    /**
     * Reads only payload[0] and payload[1], so the payload needs at least two bytes; groups and
     * key stay unchanged.
     */
    @Override
    public void parse(byte[] payload) {
        diyCode = BleUtil.toShortBigEndian(payload[1], payload[0]);
    }

    /**
     * groups are not persisted, so after loadLocal they keep whatever value is in memory.
     */
    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(this.diyCode,diyValueKey));
    }
}

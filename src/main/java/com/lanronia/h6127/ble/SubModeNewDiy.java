/*
 * Selects a DIY effect on the light by its numeric code, sent in two bytes under command type 10.
 * Only the code and its value key are persisted, wrapped in a DiyLocal record rather than the
 * object itself. Groups set through setGroups are therefore not restored by loadLocal.
 */
package com.lanronia.h6127.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6127.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

/**
 * ***subModel: diy
 */
public class SubModeNewDiy implements ISubMode {

    private int diyCode;
    private List<DiyGroup> groups;
    private String diyValueKey;

    public SubModeNewDiy() {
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

    public void setDiyValueKey(String value) {
        this.diyValueKey = value;
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    @Override
    public byte subModeCommandType() {
        return 10;
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the first two bytes of the converted code go into the packet [10, b0, b1].
        byte[] bytes = BleUtil.intToBytes(diyCode, false);
        byte[] modes = new byte[]{subModeCommandType(), bytes[0], bytes[1]};
        return modes;
    }

    @Override
    public void loadLocal() {
        DiyLocal diy = StorageInfra.get(DiyLocal.class);
        // With nothing stored, the current code and key stay as they are.
        if (diy != null) {
            diyCode = diy.diyCode;
            diyValueKey = diy.diyValueKey;
        }
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public void parse(byte[] buf) {
        // Rebuilds the code from the first two bytes, passing buf[1] as the first argument of
        // toShortBigEndian.
        diyCode = BleUtil.toShortBigEndian(buf[1], buf[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode, diyValueKey));
    }
}

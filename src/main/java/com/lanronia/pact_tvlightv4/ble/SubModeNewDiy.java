/*
 * Selects a DIY effect on the device by its numeric code, and keeps that code and its value key in
 * local storage through DiyLocal. getWriteBytes sends the command type followed by two bytes of
 * the code, and parse reads the code back from the first two payload bytes. groups is held only in
 * memory and is neither stored nor sent.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private String valueKey;
    private List<DiyGroup> groups;

    public SubModeNewDiy() {}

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
    public byte[] getWriteBytes() {
        byte[] data = new byte[3];
        // Only the first two bytes returned by intToBytes are sent.
        byte[] diyCodes = BleUtil.intToBytes(diyCode, false);
        data[0] = subModeCommandType();
        data[1] = diyCodes[0];
        data[2] = diyCodes[1];
        return data;
    }

    @Override
    public void loadLocal() {
        // With nothing stored, the current code and key stay as they are.
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        if (diyLocal != null) {
            this.diyCode = diyLocal.diyCode;
            this.valueKey = diyLocal.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] bytes) {
        // Byte 1 is passed before byte 0.
        this.diyCode = BleUtil.toShortBigEndian(bytes[1], bytes[0]);
    }

    @Override
    public void saveLocal() {
        DiyLocal diyLocal = new DiyLocal(diyCode, valueKey);
        StorageInfra.put(diyLocal);
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte subModeCommandType() {
        return 10;
    }
}

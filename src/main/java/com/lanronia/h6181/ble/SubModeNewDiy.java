/*
 * New-DIY sub-mode: carries the effect code that is written to the device and read from replies,
 * and persists that code with a value key as a DiyLocal. The groups list is held for callers only
 * and takes no part in the bytes or the storage.
 */
package com.lanronia.h6181.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6181.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private String valueKey;
    private List<DiyGroup> groups;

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

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_new_diy;
    }

    @Override
    public byte[] getWriteBytes() {
        // The write is three bytes: the type byte, then the first two bytes of
        // BleUtil.intToBytes(diyCode, false).
        byte[] diyCodes = BleUtil.intToBytes(diyCode, false);
        return new byte[]{subModeCommandType(), diyCodes[0], diyCodes[1]};
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        if (diyLocal != null) {
            diyCode = diyLocal.diyCode;
            valueKey = diyLocal.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] data) {
        // Decodes the code from the first two reply bytes, passing them to toShortBigEndian in
        // reverse order; it needs at least 2 bytes.
        diyCode = BleUtil.toShortBigEndian(data[1], data[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode, valueKey));
    }


    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }


}

/*
 * Holds a DIY sub-mode code, command type 10, which is sent as a two-byte value and stored
 * separately in a DiyLocal record together with valueKey. groups lives only in memory, because
 * neither saveLocal nor loadLocal reads or writes it.
 */
package com.lanronia.h6160.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6160.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int code;
    private List<DiyGroup> groups;
    private String valueKey;

    public SubModeNewDiy() {}

    public SubModeNewDiy(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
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
        return (byte) 10;
    }

    @Override
    public byte[] getWriteBytes() {
        // Writes three bytes: type 10 followed by the first two bytes that intToBytes returns for
        // code.
        byte[] codes = BleUtil.intToBytes(code, false);
        return new byte[]{subModeCommandType(), codes[0], codes[1]};
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        // When no DiyLocal has been saved, code and valueKey keep their current values.
        if (diyLocal != null) {
            code = diyLocal.diyCode;
            valueKey = diyLocal.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] subModeData) {
        // The second byte is passed first, so index 1 and index 0 are combined in reversed order.
        code = BleUtil.toShortBigEndian(subModeData[1], subModeData[0]);
    }

    @Override
    public void saveLocal() {
        // Writes a fresh DiyLocal from code and valueKey, which loadLocal reads back.
        StorageInfra.put(new DiyLocal(code, valueKey));
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }
}

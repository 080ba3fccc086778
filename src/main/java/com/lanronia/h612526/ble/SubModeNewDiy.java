/*
 * Selects a stored DIY effect by its numeric code. The code is sent as the type byte plus two
 * bytes from BleUtil.intToBytes, and it is read back from the first two bytes of a reply. It is
 * persisted together with its value key in a DiyLocal record; groups are only held here for
 * callers.
 */
package com.lanronia.h612526.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h612526.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {

    private int code;
    private List<DiyGroup> groups;
    private String valueKey;

    public SubModeNewDiy() {
    }

    public SubModeNewDiy(int code) {
        this.code = code;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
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
        return 0x0a;
    }

    @Override
    public byte[] getWriteBytes() {
        // Only bs[0] and bs[1] of the conversion are sent, giving a three-byte payload.
        byte[] bs = BleUtil.intToBytes(code, false);
        return new byte[]{subModeCommandType(), bs[0], bs[1]};
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        if (diyLocal == null) {
            return;
        }
        code = diyLocal.diyCode;
        valueKey = diyLocal.diyValueKey;
    }

    @Override
    public void saveLocal() {
        // Stores only the code and the value key; groups are not saved.
        StorageInfra.put(new DiyLocal(code, valueKey));
    }

    @Override
    public void parse(byte[] network) {
        // The bytes are passed to toShortBigEndian in reverse order, network[1] before network[0].
        code = BleUtil.toShortBigEndian(network[1], network[0]);
    }

}

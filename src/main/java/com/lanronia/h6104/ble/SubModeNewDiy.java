/*
 * Holds a DIY effect selection identified by a code that is sent with command 0x0A. parse and
 * getWriteBytes deal only in diyCode; diyValueKey and groups are carried for other callers.
 * Storage goes through a DiyLocal that holds only diyCode and diyValueKey, so groups is never
 * persisted.
 */
package com.lanronia.h6104.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6104.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private String diyValueKey;
    private List<DiyGroup> groups;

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

    public void setDiyValueKey(String diyValueKey) {
        this.diyValueKey = diyValueKey;
    }

    @Override
    public void parse(byte[] payload) {
        int index = 0;
        // Uses only the first two payload bytes, and passes the second byte to toShortBigEndian
        // first.
        diyCode = BleUtil.toShortBigEndian(payload[index + 1], payload[index]);
    }

    @Override
    public byte subModeCommandType() {
        return (byte) 0x0A;
    }

    public SubModeNewDiy(int id) {
        diyCode = id;
    }


    @Override
    public byte[] getWriteBytes() {
        // Only the first two of the bytes returned by intToBytes are sent after the 0x0A byte.
        byte[] ints = BleUtil.intToBytes(diyCode, false);
        return new byte[]{subModeCommandType(), ints[0], ints[1]};
    }

    @Override
    public void loadLocal() {
        // Restores the code and the key only; groups keeps whatever it already held.
        DiyLocal his = StorageInfra.get(DiyLocal.class);
        if (his == null) {
            return;
        }
        diyCode = his.diyCode;
        diyValueKey = his.diyValueKey;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode, diyValueKey));
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }
}

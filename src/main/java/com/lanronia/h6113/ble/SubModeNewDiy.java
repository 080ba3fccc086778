/*
 * DIY sub-mode identified by a numeric DIY code. For writes it sends the type byte plus two code
 * bytes, and it reads the code back from two reply bytes. The code and a value key are stored as a
 * DiyLocal record, while groups are kept only in memory.
 */
package com.lanronia.h6113.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6113.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;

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

    private List<DiyGroup> groups;
    private String diyValueKey;

    public int getDiyCode() {
        return diyCode;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_new_diy;
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the first two bytes returned by BleUtil.intToBytes(diyCode, false) are sent, so the
        // write is always three bytes.
        byte[] bytes = BleUtil.intToBytes(diyCode, false);
        return new byte[]{
                subModeCommandType(), bytes[0], bytes[1]
        };
    }

    public SubModeNewDiy() {
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    @Override
    public void loadLocal() {
        // With no stored record, the code and key stay as they are; groups are never restored.
        DiyLocal local = StorageInfra.get(DiyLocal.class);
        if (local != null) {
            diyCode = local.diyCode;
            diyValueKey = local.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] data) {
        // Needs at least two bytes; data[1] and data[0] are passed to toShortBigEndian in that
        // order.
        this.diyCode = BleUtil.toShortBigEndian(data[1], data[0]);
    }

    @Override
    public void saveLocal() {
        DiyLocal local = new DiyLocal(diyCode, diyValueKey);
        StorageInfra.put(local);
    }
}

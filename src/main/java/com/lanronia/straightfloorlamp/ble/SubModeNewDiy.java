/*
 * Models a DIY sub-mode with type 0x0a whose payload is a two-byte DIY code. The groups and value
 * key are held in memory through setters. saveLocal stores only the code and key in a DiyLocal,
 * and loadLocal restores them, so the groups are not persisted.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private List<DiyGroup> diyGroups;
    private String diyValueKey;

    public static SubModeNewDiy fromBytes(byte[] value) {
        SubModeNewDiy mode = new SubModeNewDiy();
        mode.parse(value);
        return mode;
    }

    public int getDiyCode() {
        return diyCode;
    }

    public List<DiyGroup> getDiyGroups() {
        return diyGroups;
    }

    public String getDiyValueKey() {
        return diyValueKey;
    }

    public void setDiyGroups(List<DiyGroup> diyGroups) {
        this.diyGroups = diyGroups;
    }

    public void setDiyValueKey(String diyValueKey) {
        this.diyValueKey = diyValueKey;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte subModeCommandType() {
        return 0x0a;
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the first two bytes of the converted code are sent after the type byte.
        byte[] diyCodeBytes = BleUtil.intToBytes(diyCode, false);
        byte[] bytes = new byte[3];
        bytes[0] = subModeCommandType();
        bytes[1] = diyCodeBytes[0];
        bytes[2] = diyCodeBytes[1];
        return bytes;
    }

    @Override
    public void parse(byte[] data) {
        // Passes the second data byte first, so the two bytes are combined in the reverse of their
        // position order.
        diyCode = BleUtil.toShortBigEndian(data[1], data[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(this.diyCode, this.diyValueKey));
    }

    @Override
    public void loadLocal() {
        DiyLocal local = StorageInfra.get(DiyLocal.class);
        // If nothing is stored, the current code and key are kept.
        if (local != null) {
            this.diyCode = local.diyCode;
            this.diyValueKey = local.diyValueKey;
        }
    }


    public SubModeNewDiy() {
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }
}

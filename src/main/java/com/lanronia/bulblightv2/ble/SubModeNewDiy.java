/*
 * DIY sub-mode identified by a numeric code. Only that code is parsed from or written to the
 * device, while callers set the value key and groups; saveLocal stores the code and key as a
 * DiyLocal, but not the groups.
 */
package com.lanronia.bulblightv2.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private List<DiyGroup> groups;
    private String diyValueKey;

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
    public void parse(byte[] rawData) {
        // The two bytes go to the big-endian helper in reverse order, so rawData[1] is treated as
        // the first byte and rawData[0] as the second.
        this.diyCode = BleUtil.toShortBigEndian(rawData[1], rawData[0]);
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_new_diy;
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the first two bytes from intToBytes, called with false, follow the type byte,
        // giving a three-byte packet.
        byte[] diyBytes = BleUtil.intToBytes(diyCode, false);
        return new byte[]{this.subModeCommandType(), diyBytes[0], diyBytes[1]};
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public void saveLocal() {
        DiyLocal diyLocal = new DiyLocal(diyCode, diyValueKey);
        StorageInfra.put(diyLocal);
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        // If nothing is stored, the current code and key stay as they are.
        if (diyLocal != null) {
            diyCode = diyLocal.diyCode;
            diyValueKey = diyLocal.diyValueKey;
        }
    }

    public SubModeNewDiy() {
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }
}

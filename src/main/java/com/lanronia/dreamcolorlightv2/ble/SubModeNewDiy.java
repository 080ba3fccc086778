/*
 * Carries a DIY effect code as a sub mode with command type 0x0A, writing it as a 3-byte command
 * and reading it back from the first two payload bytes; the group list and value key are only held
 * for callers. Local storage saves and loads just the code and key, wrapped in a DiyLocal record,
 * so diyGroups is not persisted by this class.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private List<DiyGroup> diyGroups;
    private int diyCode;
    private String diyValueKey;

    public static SubModeNewDiy fromBytes(byte[] bytes) {
        SubModeNewDiy subModeNewDiy = new SubModeNewDiy();
        subModeNewDiy.parse(bytes);
        return subModeNewDiy;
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

    public SubModeNewDiy() {
    }

    public void setDiyValueKey(String diyValueKey) {
        this.diyValueKey = diyValueKey;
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
        return 0xA;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] result = new byte[3];
        // Only the first two bytes of the converted code are copied after the type byte.
        byte[] diyCodeBytes = BleUtil.intToBytes(diyCode, false);

        result[0] = subModeCommandType();
        result[1] = diyCodeBytes[0];
        result[2] = diyCodeBytes[1];

        return result;
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        // Nothing stored leaves code and key as they are.
        if (diyLocal == null) return;

        this.diyCode = diyLocal.diyCode;
        this.diyValueKey = diyLocal.diyValueKey;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode, diyValueKey));
    }

    @Override
    public void parse(byte[] data) {
        // Needs at least two payload bytes; data[1] is passed first to build the code.
        this.diyCode = BleUtil.toShortBigEndian(data[1], data[0]);
    }
}

/*
 * Selects a DIY effect by its numeric code. The command is the type byte plus two code bytes, and
 * parse reads the code back from the first two response bytes. Storage goes through a DiyLocal
 * that holds the code and value key. The group list is neither saved nor loaded and is set only
 * through setGroups.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private List<DiyGroup> groups;
    private String valueKey;

    public SubModeNewDiy() {
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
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
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte subModeCommandType() {
        return 0x0a;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = new byte[3];
        bytes[0] = subModeCommandType();
        // Only the first two bytes of the converted code are sent.
        byte[] codeBytes = BleUtil.intToBytes(diyCode, false);
        bytes[1] = codeBytes[0];
        bytes[2] = codeBytes[1];
        return bytes;
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, the code and value key keep their values.
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        if (diyLocal != null) {
            diyCode = diyLocal.diyCode;
            valueKey = diyLocal.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] responses) {
        // The second response byte is passed first to toShortBigEndian.
        diyCode = BleUtil.toShortBigEndian(responses[1], responses[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode, valueKey));
    }

}

/*
 * Holds the DIY sub-mode of the light: a DIY code, a group list and a value key. They are turned
 * into a three-byte write frame, read back from a device payload, and stored or restored through
 * StorageInfra as a DiyLocal record. Only diyCode and valueKey are stored; diyGroups exists only
 * in memory.
 */
package com.lanronia.h73101217.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h73101217.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private List<DiyGroup> diyGroups;
    private String valueKey;

    public SubModeNewDiy() {
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    public int getDiyCode() {
        return diyCode;
    }

    public List<DiyGroup> getDiyGroups() {
        return diyGroups;
    }

    public String getValueKey() {
        return valueKey;
    }

    public void setDiyGroups(List<DiyGroup> diyGroups) {
        this.diyGroups = diyGroups;
    }

    public void setValueKey(String valueKey) {
        this.valueKey = valueKey;
    }

    @Override
    public byte subModeCommandType() {
        return (byte) 0x0A;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the first two bytes of the converted code are sent, so diyCode must fit in two
        // bytes for the frame to carry it whole.
        byte[] diyCodes = BleUtil.intToBytes(diyCode, false);
        // The frame is the 0x0A command type followed by those two code bytes, three bytes in all.
        byte[] values = new byte[]{subModeCommandType(), diyCodes[0], diyCodes[1]};
        return values;
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        // When nothing has been stored, the current field values are kept unchanged.
        if (diyLocal != null) {
            diyCode = diyLocal.diyCode;
            valueKey = diyLocal.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] data) {
        // Reads only data[0] and data[1], so an array shorter than two bytes throws
        // ArrayIndexOutOfBoundsException; valueKey and diyGroups are left as they were.
        diyCode = BleUtil.toShortBigEndian(data[1], data[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode, valueKey));
    }
}

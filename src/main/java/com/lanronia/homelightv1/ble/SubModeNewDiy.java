/*
 * Carries the selected DIY effect as a code plus a value key; only the code goes over BLE, while
 * saveLocal and loadLocal keep both code and key through a DiyLocal record. The group list is only
 * held for callers and is neither sent nor stored.
 */
package com.lanronia.homelightv1.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private List<DiyGroup> diyGroups;
    private String diyValueKey;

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
        return BleProtocol.sub_mode_new_diy;
    }

    @Override
    public byte[] getWriteBytes() {
        // The payload is three bytes: the type, then the first two bytes of the converted code.
        byte[] diyCodes = BleUtil.intToBytes(diyCode, false);
        byte[] bytes = new byte[3];
        bytes[0] = subModeCommandType();
        bytes[1] = diyCodes[0];
        bytes[2] = diyCodes[1];
        return bytes;
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        if (diyLocal != null) {
            diyCode = diyLocal.diyCode;
            diyValueKey = diyLocal.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] modeCommandArray) {
        // Byte 1 is passed first and byte 0 second to toShortBigEndian, so the pair is read in the
        // opposite order to how it sits in the array.
        diyCode = BleUtil.toShortBigEndian(modeCommandArray[1], modeCommandArray[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode, diyValueKey));
    }
}

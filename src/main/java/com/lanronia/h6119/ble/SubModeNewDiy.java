/*
 * DIY sub mode, command type 0x0A, that selects a DIY effect on the device by its numeric code.
 * The write frame is the type byte plus two code bytes, and parse reads the code back from a
 * reply. The code and key are persisted through a DiyLocal record rather than this object, and
 * groups are held in memory but are never written or persisted.
 */
package com.lanronia.h6119.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6119.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private String key;
    private List<DiyGroup> groups;

    public SubModeNewDiy() {
    }

    public int getDiyCode() {
        return diyCode;
    }

    public List<DiyGroup> getGroups() {
        return groups;
    }

    public String getKey() {
        return key;
    }

    public void setGroups(List<DiyGroup> groups) {
        this.groups = groups;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the first two of the bytes returned for the code go into the frame.
        byte[] bytes = BleUtil.intToBytes(diyCode, false);
        return new byte[]{subModeCommandType(), bytes[0], bytes[1]};
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        if (diyLocal != null) {
            diyCode = diyLocal.diyCode;
            key = diyLocal.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] sub_mode) {
        // Reads the code from the first two reply bytes, passing the second byte first.
        diyCode = BleUtil.toShortBigEndian(sub_mode[1], sub_mode[0]);
    }

    @Override
    public void saveLocal() {
        // The key is saved with the code, and loadLocal restores both; groups are not stored.
        DiyLocal diyLocal = new DiyLocal(diyCode, key);
        StorageInfra.put(diyLocal);
    }

    @Override
    public byte subModeCommandType() {
        return 0x0A;
    }

    /**
     * OpDiyCommDialog4BleV1 builds this with the graffiti id returned by the device.
     */
    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }
}

/*
 * DIY sub-mode identified by a numeric code, sent as type byte 10 followed by two bytes of that
 * code. Persistence goes through DiyLocal, which holds only the code and the value key, so groups
 * are neither saved nor loaded. parse rebuilds the code from the first two received bytes.
 */
package com.lanronia.chassislightv1.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private List<DiyGroup> groups;
    private int diyCode;
    private String diyValueKey;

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

    /**
     * The no-argument constructor leaves the code at 0 until loadLocal or parse sets it.
     */
    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte subModeCommandType() {
        return 10;
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the first two bytes of the conversion are sent, so the code must fit in 16 bits to
        // be written whole.
        byte[] diyBytes = BleUtil.intToBytes(diyCode, false);
        return new byte[]{subModeCommandType(), diyBytes[0], diyBytes[1]};
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        // Without a stored DiyLocal, the code and key keep their current values.
        if (null != diyLocal) {
            this.diyCode = diyLocal.diyCode;
            this.diyValueKey = diyLocal.diyValueKey;
        }

    }

    @Override
    public void parse(byte[] data) {
        // data[1] is passed before data[0] to build the 16-bit code.
        this.diyCode = BleUtil.toShortBigEndian(data[1], data[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(this.diyCode, diyValueKey));
    }
}

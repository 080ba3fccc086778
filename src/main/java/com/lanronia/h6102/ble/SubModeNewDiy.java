/*
 * DIY sub mode that selects a stored effect by its code. Only diyCode travels to and from the
 * device. diyValueKey is kept with it in a DiyLocal record for local storage, and groups are held
 * only in memory.
 */
package com.lanronia.h6102.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6102.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode=0;
    private List<DiyGroup> groups;
    private String diyValueKey;

    public SubModeNewDiy() {
    }
    /**
     * Used after a multiple-DIY upload to point the device at the returned index.
     */
    public SubModeNewDiy(int diyId) {
        this.diyCode = diyId;
    }

    public int getDiyCode() {
        return diyCode;
    }

    public void setGroups(List<DiyGroup> groups) {
        this.groups = groups;
    }

    public List<DiyGroup> getGroups() {
        return groups;
    }

    public String getDiyValueKey() {
        return diyValueKey;
    }

    public void setDiyValueKey(String diyValueKey) {
        this.diyValueKey = diyValueKey;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_new_diy;
    }

    @Override
    public byte[] getWriteBytes() {
        // Writes three bytes: sub-mode byte 0xA, then the first two bytes that intToBytes yields.
        // Only two bytes of the code are carried.
        byte[] src = BleUtil.intToBytes(diyCode, false);
        byte[] content = new byte[3];
        content[0] = subModeCommandType();
        content[1] = src[0];
        content[2] = src[1];
        return content;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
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
    public void parse(byte[] data) {
        // Rebuilds the code from the first two bytes, passing data[1] before data[0].
        diyCode = BleUtil.toShortBigEndian(data[1], data[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode, diyValueKey));
    }
}

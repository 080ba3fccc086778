/*
 * DIY sub-mode holding a diy code, a value key and optional groups. Only the code travels in the
 * three-byte payload. Only the code and the key are stored, through a DiyLocal record, so groups
 * are not kept by saveLocal and loadLocal.
 */
package com.lanronia.carlightv1.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private List<DiyGroup> groups;

    private String diyValueKey;

    public SubModeNewDiy() {
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_new_diy;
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

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte[] getWriteBytes() {
        // The payload is the type plus the first two bytes intToBytes gives with false.
        byte[] bytes = BleUtil.intToBytes(diyCode, false);
        return new byte[]{subModeCommandType(), bytes[0], bytes[1]};
    }

    @Override
    public void loadLocal() {
        DiyLocal local = StorageInfra.get(DiyLocal.class);
        if (null == local) return;
        this.diyCode = local.diyCode;
        this.diyValueKey = local.diyValueKey;
    }

    @Override
    public void parse(byte[] bytes) {
        // The two bytes are passed to toShortBigEndian swapped, with bytes[1] first, the same way
        // SubModeScenes decodes its code.
        diyCode = BleUtil.toShortBigEndian(bytes[1], bytes[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode, diyValueKey));
    }
}

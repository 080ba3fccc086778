/*
 * DIY sub-mode identified by a two-byte effect code. It writes and parses that code, and persists
 * it with a value key through a separate DiyLocal record instead of storing itself.
 */
package com.lanronia.h6114.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6114.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {

    /**
     * Groups are only reachable through the getter and setter. They are not written, parsed or
     * saved here.
     */
    private List<DiyGroup> groups;
    private int diyCode;
    private String diyValueKey;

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
        // Three bytes: head 0x0A, then the first two bytes that BleUtil.intToBytes returns for the
        // code.
        byte[] diyValue = BleUtil.intToBytes(diyCode, false);
        return new byte[]{
                subModeCommandType(),
                diyValue[0],
                diyValue[1],

        };
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        // If nothing is stored, the code and key stay as they are.
        if (diyLocal != null) {
            diyCode = diyLocal.diyCode;
            diyValueKey = diyLocal.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] data) {
        // The code comes from the first two data bytes, with data[1] passed as the first argument
        // and data[0] as the second.
        diyCode = BleUtil.toShortBigEndian(data[1], data[0]);
    }

    @Override
    public void saveLocal() {
        // Only the code and value key are saved; groups are not.
        DiyLocal diyLocal = new DiyLocal(diyCode, diyValueKey);
        StorageInfra.put(diyLocal);
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_new_diy;
    }
}

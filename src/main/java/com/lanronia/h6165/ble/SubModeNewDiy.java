/*
 * New-DIY sub-mode built around a DIY effect code. It writes the code as two bytes after the type
 * byte and parses it back from two report bytes. It saves the code and the value key as a DiyLocal
 * in StorageInfra; groups are held in memory only.
 */
package com.lanronia.h6165.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6165.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {

    private int diyCode;
    private List<DiyGroup> groups;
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

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_new_diy;
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the first two bytes of the converted code are sent.
        byte[] diyCodeByte = BleUtil.intToBytes(diyCode, false);
        return new byte[]{
                subModeCommandType(),
                diyCodeByte[0],
                diyCodeByte[1],
        };
    }

    @Override
    public void loadLocal() {
        DiyLocal local = StorageInfra.get(DiyLocal.class);

        // With no stored DiyLocal, both fields keep their current values.
        if (local != null) {
            diyCode = local.diyCode;
            diyValueKey = local.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] bytes) {
        // Builds the code from the first two report bytes, passing bytes[1] first.
        diyCode = BleUtil.toShortBigEndian(bytes[1],bytes[0]);
    }

    @Override
    public void saveLocal() {
        // Groups are not part of what gets saved.
        DiyLocal local = new DiyLocal(diyCode, diyValueKey);
        StorageInfra.put(local);
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }
}

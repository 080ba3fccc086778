/*
 * Carries the number of the DIY effect that the light runs as sub-mode command type 10; it writes
 * the number as two bytes and reads it back from a device reply. loadLocal and saveLocal go
 * through a DiyLocal record that holds the code and its value key, while groups is kept only in
 * memory.
 */
package com.lanronia.pact_tvlightv3.ble;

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
        return 10;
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

    /**
     * Sends the command type plus the first two bytes of BleUtil.intToBytes(diyCode, false), so
     * the packet is always three bytes long.
     */
    @Override
    public byte[] getWriteBytes() {
        byte[] value = BleUtil.intToBytes(diyCode, false);
        return new byte[]{
                subModeCommandType(),
                value[0],
                value[1],
        };
    }

    /**
     * Leaves both fields unchanged when nothing is stored.
     */
    @Override
    public void loadLocal() {
        DiyLocal local = StorageInfra.get(DiyLocal.class);
        if (null != local) {
            this.diyCode = local.diyCode;
            this.diyValueKey = local.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] data) {
        // Reads the code from the first two bytes, passing data[1] before data[0] to
        // toShortBigEndian; data must hold at least two bytes.
        int value = BleUtil.toShortBigEndian(data[1], data[0]);
        this.diyCode = value;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode, diyValueKey));
    }
}

/*
 * Represents the DIY sub-mode by its effect code, which is sent to the device as a command byte
 * plus two code bytes. The code and a key persist together through a DiyLocal record. The group
 * list lives only in memory and is neither written nor saved.
 */
package com.lanronia.h6182.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6182.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {

    private List<DiyGroup> groups;
    private int diyCode;
    private String diyKey;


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

    public String getDiyKey() {
        return diyKey;
    }

    public void setGroups(List<DiyGroup> groups) {
        this.groups = groups;
    }


    public void setDiyKey(String diyKey) {
        this.diyKey = diyKey;
    }


    @Override
    public byte[] getWriteBytes() {
        // Only the first two bytes produced for the code are sent, so the packet is always 3
        // bytes.
        byte[] value = BleUtil.intToBytes(diyCode, false);
        return new byte[]{subModeCommandType(), value[0], value[1]};
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte subModeCommandType() {
        return 0x0A;
    }

    @Override
    public void loadLocal() {
        DiyLocal local = StorageInfra.get(DiyLocal.class);
        if (local != null) {
            diyCode = local.diyCode;
            diyKey = local.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] content) {
        // Reads the code from the first two reply bytes, passing content[1] before content[0].
        this.diyCode = BleUtil.toShortBigEndian(content[1], content[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode,diyKey));
    }

}

/*
 * Represents a DIY sub-mode identified by a two-byte code. Only the code goes over BLE, while the
 * value key is stored locally together with it through DiyLocal.
 */
package com.lanronia.h6188.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6188.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    /**
     * Groups are held only in memory; neither the write bytes nor saveLocal include them.
     */
    private List<DiyGroup> groups;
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
    public byte subModeCommandType() {
        return 0x0a;
    }

    @Override
    public byte[] getWriteBytes() {
        // Writes type 0x0a followed by the two bytes that BleUtil.intToBytes returns for diyCode
        // with its false flag.
        byte[] codes = BleUtil.intToBytes(diyCode, false);
        byte[] code = new byte[3];
        code[0] = subModeCommandType();
        code[1] = codes[0];
        code[2] = codes[1];
        return code;
    }

    @Override
    public void parse(byte[] value) {
        // The bytes are passed to toShortBigEndian as value[1] then value[0], the reverse of their
        // order in the payload; at least two bytes are required.
        diyCode = BleUtil.toShortBigEndian(value[1], value[0]);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode, diyValueKey));
    }

    @Override
    public void loadLocal() {
        DiyLocal local = StorageInfra.get(DiyLocal.class);
        if (null == local) {
            return;
        }
        diyCode = local.diyCode;
        diyValueKey = local.diyValueKey;
    }


    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }
}

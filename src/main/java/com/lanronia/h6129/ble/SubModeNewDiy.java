/*
 * Holds the newer DIY sub-mode: a numeric DIY code that is written to the device, parsed back from
 * it and kept in local storage, plus a value key and DIY groups. getWriteBytes and parse turn the
 * code into and out of the BLE payload. loadLocal and saveLocal move the code and key through a
 * DiyLocal record in StorageInfra. The group list is only held here for callers; it is neither
 * sent nor stored.
 */
package com.lanronia.h6129.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6129.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private String diyValueKey;
    private List<DiyGroup> diyGroups;
    private int diyCode;

    public int getDiyCode() {
        return diyCode;
    }

    public List<DiyGroup> getDiyGroups() {
        return diyGroups;
    }

    public String getDiyValueKey() {
        return diyValueKey;
    }

    public void setDiyCode(int diyCode) {
        this.diyCode = diyCode;
    }

    public void setDiyGroups(List<DiyGroup> diyGroups) {
        this.diyGroups = diyGroups;
    }

    public void setDiyValueKey(String diyValueKey) {
        this.diyValueKey = diyValueKey;
    }

    /**
     * The frame is 3 bytes: the command type 10, then the first two bytes that BleUtil.intToBytes
     * gives for diyCode. Any higher bytes of the int are dropped.
     */
    @Override
    public byte[] getWriteBytes() {
        byte[] diyCodeBytes = BleUtil.intToBytes(diyCode, false);
        return new byte[]{
                subModeCommandType(),
                diyCodeBytes[0],
                diyCodeBytes[1]
        };
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, the current code and key are kept as they are.
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        if (null == diyLocal) {
            return;
        }
        diyCode = diyLocal.diyCode;
        diyValueKey = diyLocal.diyValueKey;
    }

    @Override
    public void parse(byte[] bytes) {
        // Needs at least two bytes. They are joined into the code by BleUtil.toShortBigEndian,
        // with bytes[1] passed as the first argument.
        diyCode = BleUtil.toShortBigEndian(bytes[1], bytes[0]);
    }

    @Override
    public void saveLocal() {
        // Only the code and the value key are saved; diyGroups is not persisted.
        StorageInfra.put(new DiyLocal(diyCode, diyValueKey));
    }

    public SubModeNewDiy() {
    }

    /**
     * The argument, whatever its name, becomes the DIY code.
     */
    public SubModeNewDiy(int heartCode) {
        this.diyCode = heartCode;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte subModeCommandType() {
        return 10;
    }
}

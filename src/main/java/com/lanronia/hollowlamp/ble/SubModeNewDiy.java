/*
 * Carries the code of a DIY effect for sub-mode command 0xa, writing it as a three-byte packet and
 * reading it back from two bytes. saveLocal and loadLocal store only the code and the value key,
 * through a DiyLocal record rather than this object, so diyGroups is not persisted. The
 * no-argument constructor leaves diyCode at 0 until parse or loadLocal sets it.
 */
package com.lanronia.hollowlamp.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode{
    private int diyCode;
    private String valueKey;
    private List<DiyGroup> diyGroups;
    public static SubModeNewDiy fromBytes(byte[] bs) {
        SubModeNewDiy subModeDiy = new SubModeNewDiy();
        subModeDiy.parse(bs);
        return subModeDiy;
    }
    public int getDiyCode() {
        return diyCode;
    }

    public List<DiyGroup> getDiyGroups() {
        return diyGroups;
    }

    public void setDiyGroups(List<DiyGroup> diyGroups) {
        this.diyGroups = diyGroups;
    }

    public String getValueKey() {
        return valueKey;
    }

    public void setValueKey(String valueKey) {
        this.valueKey = valueKey;
    }

    @Override
    public byte subModeCommandType() {
        return 0xa;
    }

    @Override
    public byte[] getWriteBytes() {
        // Sends the command byte followed by only the first two entries of intToBytes(diyCode,
        // false).
        byte[] diyCodeBytes = BleUtil.intToBytes(diyCode, false);
        return new byte[]{subModeCommandType(),diyCodeBytes[0],diyCodeBytes[1]};
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public void parse(byte[] bs) {
        // Reads exactly two bytes, passing bs[1] before bs[0] to toShortBigEndian; any further
        // bytes are ignored.
        diyCode = BleUtil.toShortBigEndian(bs[1], bs[0]);
    }

    @Override
    public void saveLocal() {
        DiyLocal diyLocal = new DiyLocal(diyCode, valueKey);
        StorageInfra.put(diyLocal);
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        // Without a stored record, the current code and key stay unchanged.
        if (diyLocal == null) return;
        diyCode = diyLocal.diyCode;
        valueKey = diyLocal.diyValueKey;
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    public SubModeNewDiy() {
    }
}

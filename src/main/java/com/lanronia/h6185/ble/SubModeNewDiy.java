/*
 * DIY sub-mode keyed by a DIY code. It writes the code after the command type, reads it back from
 * replies, and saves it together with valueKey through DiyLocal. groups is only held for callers;
 * this class does not write, parse or store it.
 */
package com.lanronia.h6185.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6185.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

/**
 * diy模式解释
 */
public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private List<DiyGroup> groups;
    private String valueKey;

    public SubModeNewDiy() {

    }

    public int getDiyCode() {
        return diyCode;
    }

    public List<DiyGroup> getGroups() {
        return groups;
    }

    public String getValueKey() {
        return valueKey;
    }

    public void setGroups(List<DiyGroup> groups) {
        this.groups = groups;
    }

    public void setValueKey(String valueKey) {
        this.valueKey = valueKey;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_new_diy;
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the first two bytes from intToBytes are sent, so the packet is three bytes: the
        // command type, then two code bytes.
        byte[] bytes = BleUtil.intToBytes(diyCode,false);
        return new byte[]{
                subModeCommandType(),
                bytes[0],bytes[1],
        };
    }

    @Override
    public void parse(byte[] value) {
        // Reads the code from the first two reply bytes, passing value[1] before value[0] to
        // toShortBigEndian. A reply shorter than two bytes throws.
        diyCode = BleUtil.toShortBigEndian(value[1],value[0]);
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, diyCode and valueKey stay unchanged.
        DiyLocal local = StorageInfra.get(DiyLocal.class);
        if(local!=null){
            diyCode=local.diyCode;
            valueKey=local.diyValueKey;
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode,valueKey));
    }
}

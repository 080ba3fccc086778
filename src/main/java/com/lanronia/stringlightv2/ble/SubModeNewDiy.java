/*
 * DIY sub-mode with type byte 10 that selects a DIY effect by a two-byte code. diyGroups and
 * diyValueKey are carried alongside, but only the code is written to the device. Local storage
 * goes through a separate DiyLocal holding the code and the value key, so diyGroups is not saved.
 */
package com.lanronia.stringlightv2.ble;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    private int diyCode;
    private List<DiyGroup> diyGroups;
    private String diyValueKey;

    public SubModeNewDiy() {

    }

    public int getDiyCode() {
        return diyCode;
    }

    public List<DiyGroup> getDiyGroups() {
        return diyGroups;
    }

    public String getDiyValueKey() {
        return diyValueKey;
    }

    public void setDiyGroups(List<DiyGroup> diyGroups) {
        this.diyGroups = diyGroups;
    }

    public void setDiyValueKey(String diyValueKey) {
        this.diyValueKey = diyValueKey;
    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    @Override
    public byte subModeCommandType() {
        return 10;
    }


    @Override
    public byte[] getWriteBytes() {
        // Three bytes: the type, then the two bytes that intToBytes(diyCode, false) returns.
        byte[] data = new byte[3];
        data[0] = subModeCommandType();
        byte[] codes = BleUtil.intToBytes(diyCode, false);
        data[1] = codes[0];
        data[2] = codes[1];
        return data;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public void saveLocal() {
        DiyLocal diyLocal = new DiyLocal(this.diyCode, this.diyValueKey);
        StorageInfra.put(diyLocal);
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        if (diyLocal != null) {
            this.diyCode = diyLocal.diyCode;
            this.diyValueKey = diyLocal.diyValueKey;
        }
    }


    @Override
    public void parse(@NonNull byte[] data) {
        // The two payload bytes are passed to toShortBigEndian in swapped order, so data[0] is
        // read as the low byte and data[1] as the high byte.
        diyCode = BleUtil.toShortBigEndian(data[1], data[0]);
    }


}

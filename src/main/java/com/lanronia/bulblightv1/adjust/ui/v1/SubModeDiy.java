/*
 * Holds the DIY mode selection, made of a code, a value key and DIY groups. Only the code and the
 * key are saved and restored, through a DiyLocal record in StorageInfra.
 */
package com.lanronia.bulblightv1.adjust.ui.v1;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.bulblightv1.iot.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeDiy implements ISubMode {
    private int diyCode;
    private String diyValueKey;
    /**
     * Not part of DiyLocal, so it is neither saved nor restored and keeps whatever was set on this
     * instance.
     */
    private List<DiyGroup> diyGroups;

    @Override
    public byte subModeCommandType() {
        return 3;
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

    public void setDiyCode(int diyCode) {
        this.diyCode = diyCode;
    }

    public void setDiyGroups(List<DiyGroup> diyGroups) {
        this.diyGroups = diyGroups;
    }

    public void setDiyValueKey(String diyValueKey) {
        this.diyValueKey = diyValueKey;
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        // If no DiyLocal is stored, the current code and key are kept.
        if (diyLocal != null) {
            diyCode = diyLocal.diyCode;
            diyValueKey = diyLocal.diyValueKey;
        }
    }

    @Override
    public void saveLocal() {
        // A new DiyLocal is written on every save and replaces whatever was stored for that class.
        DiyLocal diyLocal = new DiyLocal(diyCode, diyValueKey);
        StorageInfra.put(diyLocal);
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte[] getWriteBytes() {
        return new byte[0];
    }

    @Override
    public void parse(byte[] bytes) {

    }
}

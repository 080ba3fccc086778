/*
 * Sub-mode that selects a DIY effect by code. Its write bytes are the sub-mode byte followed by
 * two bytes of diyCode from BleUtil.intToBytes; parse reads the code back from the first two data
 * bytes. saveLocal and loadLocal keep the code and diyValueKey through StorageInfra, and groups is
 * only held for callers.
 */
package com.lanronia.h7318.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h7318.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {

    private int diyCode;
    private List<DiyGroup> groups;
    private String diyValueKey;

    /**
     * diyCode stays 0 until parse or loadLocal sets it, which is how Mode.parseSubMode uses this
     * constructor.
     */
    public  SubModeNewDiy(){}
    public int getDiyCode(){
        return  diyCode;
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

    public SubModeNewDiy(int code){
        this.diyCode = code;
    }
    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_new_diy;
    }

    @Override
    public void parse(byte[] data) {
        // Needs at least two bytes; data[1] and data[0] are passed to toShortBigEndian in that
        // order.
        this.diyCode = BleUtil.toShortBigEndian(data[1],data[0]);
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the first two bytes from intToBytes are sent, so the device receives just the part
        // of diyCode they hold.
        byte[] bytes = BleUtil.intToBytes(diyCode, false);
        byte[] results = new byte[]{subModeCommandType(), bytes[0], bytes[1]};
        return results;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(new DiyLocal(diyCode, diyValueKey));
    }

    @Override
    public void loadLocal() {
        DiyLocal local = StorageInfra.get(DiyLocal.class);
        // With nothing stored, the current code and key stay unchanged.
        if (local != null) {
            this.diyCode = local.diyCode;
            this.diyValueKey=local.diyValueKey;
        }
    }

}

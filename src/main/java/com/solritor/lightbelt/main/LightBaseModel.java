/*
 * Home-screen model for one light: its name, its extension data and the time of the last matching
 * Bluetooth scan. Bluetooth name and address are read through ext's device settings, so ext must
 * be non-null for those calls.
 */
package com.solritor.lightbelt.main;

import com.lanronia.base2home.main.AbsMainModel;
import com.solritor.lightbelt.main.model.LightExt;

public class LightBaseModel extends AbsMainModel {
    private String name;
    private LightExt ext;
    /**
     * Milliseconds taken from the scan event; -1 means never seen, and 0 is set when Bluetooth is
     * turned off.
     */
    private long lastScanTime;
    public LightBaseModel(String sku, String device, String name, LightExt ext) {
        super(device, sku, null);
        this.name = name;
        this.ext = ext;
        lastScanTime = -1;
    }

    public String getName() {
        return name;
    }

    public LightExt getExt() {
        return ext;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExt(LightExt ext) {
        this.ext = ext;
    }

    public String getBleName() {
        return ext.getDeviceSettings().bleName;
    }

    public void setLastScanTime(long lastScanTime) {
        this.lastScanTime = lastScanTime;
    }

    public String getBleAddress() {
        return ext.getDeviceSettings().address;
    }

    /**
     * In range when the last scan is within 30 000 ms of now, either way. Example: a scan at now
     * minus 20 000 gives true and one at minus 31 000 gives false; both -1 and 0 give false.
     */
    public boolean isInBleRange() {
        return Math.abs(System.currentTimeMillis() - lastScanTime) <= 30 * 1000;
    }
}

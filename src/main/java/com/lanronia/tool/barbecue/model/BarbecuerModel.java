/*
 * Main-list entry for one device, wrapping its BarbecuerExt, device id and last update time. At
 * construction, last data stored in LastDeviceDataConfig under this model's key replaces the value
 * in ext.
 */
package com.lanronia.tool.barbecue.model;

import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.tool.barbecue.config.LastDeviceDataConfig;

public class BarbecuerModel extends AbsMainModel {
    private BarbecuerExt ext;
    private String deviceId;
    private long lastUpdateTime;

    public BarbecuerModel(String key, String mac, String name, String deviceId, BarbecuerExt ext) {
        super(key, mac, name);
        this.deviceId = deviceId;
        this.ext = ext;
        // -1 marks never updated, so isRecentlyUpdated is false until setLastUpdateTime is called.
        this.lastUpdateTime = -1;
        // ext must be non-null whenever stored last data exists for this key.
        LastDeviceData lastDeviceData = LastDeviceDataConfig.read().getLastDeviceData(getKey());
        if(null != lastDeviceData){
            this.ext.setLastDeviceData(lastDeviceData);
        }
    }

    public String getAddress() {
        // Requires ext to hold device settings; getBleName shares this precondition.
        return ext.getDeviceSettings().address;
    }



    public BarbecuerExt getExt() {
        return ext;
    }

    public String getBleName() {
        return ext.getDeviceSettings().bleName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** 30秒内被更新过 */
    public boolean isRecentlyUpdated() {
        // abs makes a time up to 30 s in the future count as recent too.
        return Math.abs(System.currentTimeMillis() - lastUpdateTime) <= 30000;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

}

/*
 * Main-list model for one barbecue device that joins the base identity with a display name, the
 * parsed extension data and the time of the last received message. On construction it overlays any
 * locally stored last device data onto the extension.
 */
package com.lanronia.bbqmulti.model;

import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.bbqmulti.config.LastDeviceDataConfig;

public class BarbecuerModel extends AbsMainModel {

    /**
     * 最近接收到消息或者命令结果的时间
     */
    private long lastReceiveTime;

    /**
     * True when the last receive time lies within 30 seconds of now on either side; for example,
     * set at 10000 ms and checked at 35000 ms gives 25000, so true.
     */
    public boolean isRecentlyReceived() {
        return Math.abs(System.currentTimeMillis() - lastReceiveTime) <= 30 * 1000;
    }

    private String deviceName;
    private BarbecuerExt ext;

    public BarbecuerModel(String device, String sku, String spec, String deviceName, BarbecuerExt ext) {
        super(device, sku, spec);
        this.deviceName = deviceName;
        this.ext = ext;
        // -1 keeps isRecentlyReceived false for any real clock until setLastReceiveTime is called.
        this.lastReceiveTime = -1;
        // Data saved locally under this model's key replaces what the server ext carried; ext must
        // not be null here.
        LastDeviceData lastDeviceData = LastDeviceDataConfig.read().getLastDeviceData(getKey());
        if (null != lastDeviceData) {
            this.ext.setLastDeviceData(lastDeviceData);
        }
    }

    /**
     * Both this and getBleName require ext to hold device settings.
     */
    public String getAddress() {
        return ext.getDeviceSettings().address;
    }

    public BarbecuerExt getExt() {
        return ext;
    }

    public String getBleName() {
        return ext.getDeviceSettings().bleName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setLastReceiveTime(long lastReceiveTime) {
        this.lastReceiveTime = lastReceiveTime;
    }
}

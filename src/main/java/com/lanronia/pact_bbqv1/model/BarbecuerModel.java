/*
 * Model of one device extending AbsMainModel. It holds a BarbecuerExt, a mac string and the time
 * data was last received. On construction it prefers any last device data cached under this
 * model's key, and it reads address and bleName from the settings part.
 */
package com.lanronia.pact_bbqv1.model;

import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.pact_bbqv1.config.LastDeviceDataConfig;

public class BarbecuerModel extends AbsMainModel {
    private BarbecuerExt ext;
    private String mac;
    private long lastReceiveTime;

    public BarbecuerModel(String device, String sku, String pactCode, String pactType, BarbecuerExt ext) {
        super(device, sku, pactCode);
        // The pactType argument is stored as mac.
        this.mac = pactType;
        this.ext = ext;
        // Starting at -1 keeps isDataFresh false until setLastReceiveTime records a real time.
        lastReceiveTime = -1L;
        // ext must be non-null whenever the cache holds data for this key, because the cached data
        // is written into it.
        LastDeviceData lastDeviceData = LastDeviceDataConfig.read().getLastDeviceData(getKey());
        if (lastDeviceData != null) {
            this.ext.setLastDeviceData(lastDeviceData);
        }
    }

    public String getAddress() {
        return ext.getDeviceSettings().address;
    }

    public BarbecuerExt getExt() {
        return ext;
    }

    public String getBleName() {
        return ext.getDeviceSettings().bleName;
    }

    public String getMac() {
        return mac;
    }

    public boolean isDataFresh() {
        // Data counts as fresh within 30000 ms of the last receive time on either side, because
        // the difference is taken as an absolute value.
        long timeInterval = 30000;
        return Math.abs(System.currentTimeMillis() - lastReceiveTime) <= timeInterval;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setLastReceiveTime(long time) {
        lastReceiveTime = time;
    }
}

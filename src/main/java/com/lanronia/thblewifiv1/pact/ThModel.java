/*
 * Builds a main-list model from an AbsDevice by decoding its device settings, extra resources and
 * last reported data from JSON. When the last data is absent, it falls back to offline, readings
 * of -100000 and lastTime -1, which are the defaults LastDeviceData also uses. toWarnRange copies
 * the thresholds and calibrations from ext into a WarnRange for WarnConfig.
 */
package com.lanronia.thblewifiv1.pact;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.DeviceExtMode;
import com.solritor.base2app.util.JsonUtil;

public class ThModel extends AbsMainModel {
    public Ext ext;
    public ExtResource extResource;
    public boolean online;
    public int tem;
    public int hum;
    public long lastTime;

    public ThModel(AbsDevice absDevice) {
        super(absDevice.getDevice(), absDevice.getSku(), absDevice.getSpec());
        setGoodsType(absDevice.getGoodsType());
        DeviceExtMode deviceExt = absDevice.getDeviceExt();
        ext = JsonUtil.fromJson(deviceExt.getDeviceSettings(), Ext.class);
        extResource = JsonUtil.fromJson(deviceExt.getExtResources(), ExtResource.class);
        LastDeviceData lastDeviceData = JsonUtil.fromJson(deviceExt.getLastDeviceData(), LastDeviceData.class);
        // Each field is guarded on its own, so a missing lastDeviceData leaves the model offline
        // with default readings instead of throwing.
        online = lastDeviceData != null && lastDeviceData.online;
        tem = lastDeviceData != null ? lastDeviceData.tem : -100000;
        hum = lastDeviceData != null ? lastDeviceData.hum : -100000;
        lastTime = lastDeviceData != null ? lastDeviceData.lastTime : -1;
    }

    /**
     * Returns an empty string rather than null when ext is null.
     */
    public String getAddress(){
        return ext != null ? ext.address : "";
    }

    public String getBleName(){
        return ext != null ? ext.bleName : "";
    }

    /**
     * Returns null when ext is null. Otherwise it returns a new WarnRange carrying this model's
     * sku and device, the pair WarnConfig joins into its map key.
     */
    public WarnRange toWarnRange(){
        if (ext != null){
            WarnRange warnRange =new WarnRange();
            warnRange.sku = getSku();
            warnRange.device = getDevice();
            warnRange.address = ext.address;
            warnRange.temMin = ext.temMin;
            warnRange.temMax = ext.temMax;
            warnRange.temCali = ext.temCali;
            warnRange.humMin = ext.humMin;
            warnRange.humMax = ext.humMax;
            warnRange.humCali = ext.humCali;
            return warnRange;
        }
        return null;
    }
}

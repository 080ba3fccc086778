/*
 * Builds a network request body from an Ext settings object. The constructor copies each device,
 * battery, threshold, calibration and version field into public fields, and v is passed to
 * BaseRequest. Values are copied at construction time, so later changes to the Ext object are not
 * reflected in the request.
 */
package com.lanronia.thblewifiv1.adjust.setting;

import androidx.annotation.NonNull;

import com.solritor.base2app.network.BaseRequest;

public class RequestSetting extends BaseRequest {

    public String sku;
    public String device;

    public int battery;

    public int temMin;
    public int temMax;
    public boolean temWarning;
    public int temCali;

    public int humMin;
    public int humMax;
    public boolean humWarning;
    public int humCali;
    public int updateRate;
    public String wifiSoftVersion;
    public String wifiHardVersion;

    public RequestSetting(String v, @NonNull Ext ext) {
        super(v);
        this.sku = ext.sku;
        this.device = ext.device;
        this.battery = ext.battery;
        this.temMin = ext.temMin;
        this.temMax = ext.temMax;
        this.temWarning = ext.temWarning;
        this.temCali = ext.temCali;
        this.humMin = ext.humMin;
        this.humMax = ext.humMax;
        this.humWarning = ext.humWarning;
        this.humCali = ext.humCali;
        // The field named updateRate here takes its value from Ext's uploadRate.
        this.updateRate = ext.uploadRate;
        this.wifiSoftVersion = ext.wifiSoftVersion;
        this.wifiHardVersion = ext.wifiHardVersion;
    }
}

/*
 * Request body built from an Ext snapshot at construction, passing the tag to BaseRequest. It
 * copies sku, device, battery, and the alarm limits, switches and calibration values, but not the
 * name, address or versions. Later edits to the Ext are not reflected, so build a new request
 * after changing settings.
 */
package com.lanronia.thblev1.adjust.setting;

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

    public RequestSetting(String tag, @NonNull Ext state) {
        super(tag);
        sku = state.sku;
        device = state.device;
        battery = state.battery;
        temMin = state.temMin;
        temMax = state.temMax;
        temWarning = state.temWarning;
        temCali = state.temCali;
        humMin = state.humMin;
        humMax = state.humMax;
        humWarning = state.humWarning;
        humCali = state.humCali;
    }
}

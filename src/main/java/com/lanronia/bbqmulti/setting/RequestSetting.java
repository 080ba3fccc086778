/*
 * Request body built from an Ext: the constructor copies each setting field once, so later edits
 * to that Ext do not change the request; the Ext must not be null.
 */
package com.lanronia.bbqmulti.setting;

import androidx.annotation.NonNull;

import com.solritor.base2app.network.BaseRequest;

public class RequestSetting extends BaseRequest {
    public String sku;
    public String device;
    public int battery;
    public int temMin;
    public int temMax;
    public boolean temWarning;
    public float temCali;

    public RequestSetting(String model, @NonNull Ext ext) {
        super(model);
        sku = ext.sku;
        device = ext.device;
        battery = ext.battery;
        temMin = ext.temMin;
        temMax = ext.temMax;
        temWarning = ext.temWarning;
        temCali = ext.temCali;
    }
}

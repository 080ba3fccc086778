/*
 * Request body for a settings call: the constructor copies every setting field from an Ext onto
 * public fields of this request, and BaseRequest receives the URL suffix.
 */
package com.lanronia.pact_bbqv1.setting;

import androidx.annotation.NonNull;

import com.solritor.base2app.network.BaseRequest;

public class RequestSetting extends BaseRequest {

    public boolean temWarning;
    public int temMin;
    public int temMax;
    public float temCali;
    public String sku;
    public String device;
    public int battery;

    /**
     * The ext argument is read once here, so later changes to it do not reach this request.
     */
    public RequestSetting(String urlSuffix, @NonNull Ext ext) {
        super(urlSuffix);
        this.sku = ext.sku;
        this.device = ext.device;
        this.battery = ext.battery;
        this.temMin = ext.temMin;
        this.temMax = ext.temMax;
        this.temWarning = ext.temWarning;
        this.temCali = ext.temCali;
    }
}

/*
 * Body for the humidity settings update, carrying humMin, humMax, the humWarning flag and humCali
 * for the device named by sku and iot. The snake-case constructor arguments map one to one onto
 * the camel-case fields.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestHum extends BaseRequest {
    public String sku;
    public String device;
    public int humMin;
    public int humMax;
    public boolean humWarning;
    public int humCali;

    public RequestHum(String transaction, String sku, String iot, int hummin, int hummax, boolean hum_warning, int humCali) {
        super(transaction);
        this.sku = sku;
        this.device = iot;
        this.humMin = hummin;
        this.humMax = hummax;
        this.humWarning = hum_warning;
        this.humCali = humCali;
    }
}

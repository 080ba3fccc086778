/*
 * Carries the sku, the device, its new name and the upload interval in minutes for the
 * name-and-rate save. The transaction id goes to BaseRequest so the matching reply can be
 * recognised.
 */
package com.lanronia.thblewifiv1.add;

import com.solritor.base2app.network.BaseRequest;

public class RequestSettingNameAndRate extends BaseRequest {
    public String sku;
    public String device;
    public String deviceName;
    public int uploadRate;

    public RequestSettingNameAndRate(String t, String sku, String device, String deviceName,
                                     int uploadRate) {
        super(t);
        this.sku = sku;
        this.device = device;
        this.deviceName = deviceName;
        this.uploadRate = uploadRate;
    }
}

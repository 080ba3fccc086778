/*
 * Upload request carrying a batch of Th records for one device, with battery and Wi-Fi level
 * readings. The constructor passes a view value to the base request and computes sign last,
 * because the signature is derived from device and sku.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.Md5Util;

import java.util.List;

public class DeviceDataUploadRequest extends BaseRequest {

    private String      device;
    private String      sku;
    private List<Th>    datas;
    int                 battery;
    int                 wifiLevel;
    String sign;
    DeviceDataUploadRequest(String transaction, int view, String device, List<Th> datas, int battery, int wifiLevel, String sku) {
        super(transaction, view);
        this.device = device;
        this.datas = datas;
        this.battery = battery;
        this.wifiLevel = wifiLevel;
        this.sku = sku;
        sign = generateSign();
    }

    /**
     * MD5 of device, sku and a fixed salt string joined together; a null device or sku joins as
     * the text null.
     */
    private String generateSign() {
        return Md5Util.getMd5Str((device + sku + "SIGN_SALT_PLACEHOLDER").getBytes());
    }

    public List<Th> getDatas() {
        return datas;
    }

    public String getDevice() {
        return device;
    }
}

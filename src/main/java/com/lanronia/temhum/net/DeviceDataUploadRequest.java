/*
 * Body for uploading a batch of Th items with battery and wifi levels; the part index goes to
 * BaseRequest and a sign is computed from device and sku.
 */
package com.lanronia.temhum.net;

import com.lanronia.temhum.device.Th;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.Md5Util;

import java.util.List;

public class DeviceDataUploadRequest extends BaseRequest {
    public DeviceDataUploadRequest(String tag, int partIndex, String deviceId, List<Th> dataList, int batteryLevel, int wifiLevel, String sku) {
        super(tag, partIndex);
        this.device = deviceId;
        this.datas = dataList;
        this.battery = batteryLevel;
        this.wifiLevel = wifiLevel;
        this.sku = sku;
        // Must follow the device and sku assignments, as generateSign reads them; called earlier
        // it would hash null for both.
        sign = generateSign();
    }

    private String device;
    private String sku;
    String sign;
    int battery;
    int wifiLevel;
    List<Th> datas;

    // MD5 of device, sku and a fixed salt
    private String generateSign() {
        return Md5Util.getMd5Str((device + sku + "SIGN_SALT_PLACEHOLDER").getBytes());
    }
}

/*
 * Request that uploads a list of Th readings for one device, along with battery and wifi level.
 * The constructor passes view to the base request, where DeviceDataUploadResponse later reads it
 * back as the part index. A sign value is derived from the device and sku when the object is
 * built.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.Md5Util;

import java.util.List;

public class DeviceDataUploadRequest extends BaseRequest {
    String sign;
    private String device;
    private String sku;
    private List<Th> datas;
    int battery;
    int wifiLevel;

    DeviceDataUploadRequest(String transaction, int view, String device, List<Th> value, int battery,int wifiLevel, String sku) {
        super(transaction, view);
        this.device = device;
        this.datas = value;
        this.battery = battery;
        this.wifiLevel = wifiLevel;
        this.sku = sku;
        // Must run after device and sku are assigned, because generateSign reads both fields;
        // called earlier, Java string concatenation would turn each null field into the text
        // "null".
        this.sign = generateSign();
    }

    /**
     * Concatenates device, sku and a fixed string constant, converts the result to bytes with the
     * platform default charset and returns Md5Util's digest string of those bytes.
     */
    private String generateSign() {
        String value = device + sku + "SIGN_SALT_PLACEHOLDER";
        byte data[] = value.getBytes();
        return Md5Util.getMd5Str(data);
    }

    public List<Th> getDatas() {
        return datas;
    }

    public String getDevice() {
        return device;
    }

    public String getSku() {
        return sku;
    }
}

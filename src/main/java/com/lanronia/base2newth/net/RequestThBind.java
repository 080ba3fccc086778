/*
 * Builds the body for binding one device, reading sku, id and spec from an AbsDevice. The device's
 * stored settings JSON is copied into deviceExt with its current name written in. The second
 * constructor only sets pointsAdded on top of the first.
 */
package com.lanronia.base2newth.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.solritor.base2app.network.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestThBind extends BaseRequest {
    public String sku;
    public String device;
    public String spec;
    public String deviceExt;
    public int pointsAdded;

    public RequestThBind(String transaction, @NonNull AbsDevice device) {
        super(transaction);
        this.pointsAdded = 0;
        this.sku = device.getSku();
        this.device = device.getDevice();
        this.spec = device.getSpec();
        String settings = device.getDeviceExt().getDeviceSettings();
        // Empty or null settings pass through untouched; otherwise the name is merged in, e.g.
        // {"a":1} with name Lamp becomes {"a":1,"deviceName":"Lamp"}.
        this.deviceExt = TextUtils.isEmpty(settings) ? settings : makeNewDSJsonStr(settings, device.getDeviceName());
    }

    public RequestThBind(String transaction, @NonNull AbsDevice device, int pointsAdded) {
        this(transaction, device);
        this.pointsAdded = pointsAdded;
    }

    /**
     * Returns the input unchanged when it isn't valid JSON, so a parse failure leaves deviceExt as
     * the raw settings string.
     */
    private String makeNewDSJsonStr(String oldDSJsonStr, String deviceName) {
        try {
            JSONObject jsonObject = new JSONObject(oldDSJsonStr);
            jsonObject.put("deviceName", deviceName);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return oldDSJsonStr;
    }
}

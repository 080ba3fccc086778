/*
 * Builds the body for binding a device, either from separate fields plus a settings object or from
 * an existing AbsDevice. The settings always end up as a JSON string in deviceExt. pointsAdded
 * defaults to 0 unless the last constructor sets it.
 */
package com.lanronia.base2home.device.net;

import android.text.TextUtils;

import com.lanronia.base2home.main.AbsDevice;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBindRequest extends BaseRequest {
    public String device;
    public String sku;
    public String spec;
    public String versionHard;
    public String versionSoft;
    public String deviceExt;
    public int pointsAdded = 0;

    public DeviceBindRequest(String transaction, String device, String sku, String versionHard, String versionSoft, Object deviceSettings) {
        super(transaction);
        this.device = device;
        this.sku = sku;
        this.versionHard = versionHard;
        this.versionSoft = versionSoft;
        // The settings object is serialized here; an empty result is replaced with "{}", so
        // deviceExt is never empty on this path.
        String json = JsonUtil.toJson(deviceSettings);
        if (TextUtils.isEmpty(json)) {
            json = "{}";
        }
        deviceExt = json;
    }

    /**
     * Parses oldStr, then sets or replaces its deviceName key; for example {"a":1} with "Lamp"
     * gives {"a":1,"deviceName":"Lamp"}. Text that is not a JSON object is returned unchanged
     * after the stack trace is printed.
     */
    private String makeNewDSJsonStr(String oldStr, String deviceName) {
        try {
            JSONObject obj = new JSONObject(oldStr);

            obj.put("deviceName", deviceName);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return oldStr;
    }

    public DeviceBindRequest(String transaction, String device, String sku, String versionHard, String versionSoft, Object deviceSettings, String spec) {
        this(transaction, device, sku, versionHard, versionSoft, deviceSettings);
        this.spec = spec;
    }

    /**
     * Unlike the settings-object constructors, an empty deviceSettings string is copied into
     * deviceExt as is, with no "{}" default and no deviceName added.
     */
    public DeviceBindRequest(String transaction, AbsDevice device) {
        super(transaction);
        this.device = device.getDevice();
        this.sku = device.getSku();
        this.spec = device.getSpec();
        this.versionHard = device.getVersionHard();
        this.versionSoft = device.getVersionSoft();
        String deviceSettings = device.getDeviceExt().getDeviceSettings();
        if (!TextUtils.isEmpty(deviceSettings)) {
            deviceSettings = makeNewDSJsonStr(deviceSettings, device.getDeviceName());
        }
        deviceExt = deviceSettings;
    }

    public DeviceBindRequest(String transaction, AbsDevice device, int pointsAdded) {
        this(transaction, device);
        this.pointsAdded = pointsAdded;
    }
}

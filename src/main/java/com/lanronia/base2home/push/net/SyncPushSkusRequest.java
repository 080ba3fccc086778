/*
 * Request body that reports this phone and its devices to the push SKU sync endpoint. The device
 * id, brand and model, app version and OS release are read when the object is built. The caller
 * supplies the transaction id, the push token and the device list. @Keep keeps field names intact
 * for serialisation.
 */
package com.lanronia.base2home.push.net;

import androidx.annotation.Keep;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.DeviceUtil;

import java.util.List;

@Keep
public class SyncPushSkusRequest extends BaseRequest {
    /**
     * These initialisers run on every construction, so each request reflects the values at that
     * moment.
     */
    public String client = DeviceUtil.getDeviceUuid(BaseApplication.getContext());
    public String clientName = DeviceUtil.getDeviceBrand()+" "+DeviceUtil.getDeviceModel();
    public String pushToken;
    public String versionCode = AppUtil.getVersionCode(BaseApplication.getContext());
    public String versionName = AppUtil.getVersionName(BaseApplication.getContext());
    public String sysVersion = DeviceUtil.getVersionRelease();
    public String model = DeviceUtil.getDeviceModel();

    public List<SyncPushSkusRequest.DeviceSku> devices;

    public SyncPushSkusRequest(String transaction, String pushToken, List<DeviceSku> skuList) {
        super(transaction);
        this.pushToken = pushToken;
        this.devices = skuList;
    }

    @Keep
    public static class DeviceSku {
        private String sku;
        private String device;
        private String deviceName;
        private String versionSoft;
        private String versionHard;

        public DeviceSku(String sku, String device, String deviceName, String versionSoft, String versionHard) {
            this.sku = sku;
            this.device = device;
            this.deviceName = deviceName;
            this.versionSoft = versionSoft;
            this.versionHard = versionHard;
        }

        /**
         * Joins the five fields with underscores. For example, sku H1, device d1, name Lamp, soft
         * 1.0 and hard 2.0 give H1_d1_Lamp_1.0_2.0. A null field appears as the text null.
         */
        public String getKey() {
            return sku + "_" + device + "_" + deviceName + "_" + versionSoft + "_" + versionHard;
        }
    }
}

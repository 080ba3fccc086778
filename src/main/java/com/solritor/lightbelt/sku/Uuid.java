/*
 * A process-wide singleton that, once registered on the default EventBus, rebuilds device ids
 * after each login. It does this for stored offline devices whose sku is in
 * Sku.needMakeDeviceIdSkuList. Each new id is derived from the account id and the bleName in the
 * device settings. It is written to both the device and its settings JSON, and then the list is
 * saved back. needsMakeDeviceId exposes the same sku test to other code.
 */
package com.solritor.lightbelt.sku;

import android.text.TextUtils;

import com.lanronia.base2home.account.net.LoginResponse;
import com.lanronia.base2home.config.MainDeviceOrderConfig;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.Md5Util;
import com.solritor.lightbelt.main.DeviceSettings;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class Uuid {
    private static final String TAG = Uuid.class.getSimpleName();

    private Uuid() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    private static class Builder {
        private static Uuid INSTANCE = new Uuid();
    }

    public static Uuid getInstance() {
        return Builder.INSTANCE;
    }

    /**
     * The check keeps repeated calls harmless, since EventBus throws when an object registers
     * twice.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public boolean needsMakeDeviceId(String sku) {
        return Sku.needMakeDeviceIdSkuList.contains(sku);
    }

    // After login, rebuilds the device id of offline devices whose sku needs a generated one
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResponse(LoginResponse response) {
        int accountId = response.client.accountId;

        OfflineDeviceListConfig offlineDeviceListConfig = OfflineDeviceListConfig.read();
        List<AbsDevice> devices = offlineDeviceListConfig.getDevices();
        List<AbsDevice> deviceList = devices;

        // The sorted list is used when available, so the saved list keeps that order; otherwise
        // the stored order is kept.
        List<AbsDevice> sortedDevices = MainDeviceOrderConfig.read().sort2(devices);
        if (sortedDevices != null) {
            deviceList = sortedDevices;
        }

        for (AbsDevice deviceItem : deviceList) {
            String sku = deviceItem.getSku();
            if (Sku.needMakeDeviceIdSkuList.contains(sku)) {

                DeviceExtMode deviceExt = deviceItem.getDeviceExt();
                String deviceSettings = deviceExt.getDeviceSettings();
                DeviceSettings settings = JsonUtil.fromJson(deviceSettings, DeviceSettings.class);

                // Devices whose settings JSON does not parse are left unchanged.
                if (settings != null) {
                    String wifiMac = settings.bleName;
                    String uuid = generateUuid(accountId, wifiMac);
                    LogInfra.Log.w(TAG, "uuid = " + uuid);
                    // An empty id leaves the device and its settings untouched.
                    if (!TextUtils.isEmpty(uuid)) {
                        deviceItem.setDevice(uuid);
                        settings.device = uuid;
                        deviceExt.setDeviceSettings(JsonUtil.toJson(settings));
                    }
                }
            }
        }
        // The whole list is written back, including devices that were not changed.
        offlineDeviceListConfig.updateDevice(deviceList);
    }

    // Middle 16 characters of the MD5 of accountId followed by the given name
    public static String generateUuid(int accountId, String wifiMac) {
        String uuid = "";
        try {
            String result = accountId + wifiMac;
            if (TextUtils.isEmpty(result)) {
                return "";
            }
            String info1 = Md5Util.getMd5Str(result.getBytes());
            if (TextUtils.isEmpty(info1)) return info1;
            uuid = info1.substring(8, 24);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuid;
    }
}

/*
 * Lets the user name a newly bound device, then replaces the activity stack with the main screen
 * plus the model's detail screen. start packs the device fields into a bundle and handleIntent
 * unpacks them into fields. onSkip and onNameUpdated both call jumpToDetail, which repacks the
 * same keys for the detail activity.
 */
package com.lanronia.h721214.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.h721214.adjust.H7212DetailAc;
import com.lanronia.h721214.adjust.H7214DetailAc;
import com.lanronia.h721214.sku.DeviceSetting;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class H721214DeviceNameAc extends AbsDeviceNameAcV1 {

    private String sku;
    private String bleName;
    private String softVersion;
    private String deviceUuid;
    private String deviceName;
    private String wifiMac;
    private String bluetoothAddress;

    private DeviceSetting deviceSetting;

    public static void start(Activity ctx, String sku, String deviceUuid, String deviceName, String address, String bleName, String mac, String softVersion, DeviceSetting setting) {
        // Without a sku or device id nothing is launched and the caller gets no signal; this also
        // keeps sku non-null for the equals call in jumpToDetail when the screen is opened through
        // start.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(deviceUuid)) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("intent_ac_key_sku", sku);
        b.putString("intent_ac_key_device_uuid", deviceUuid);
        b.putString("intent_ac_key_device_name", deviceName);
        b.putString("intent_ac_key_ble_name", bleName);
        b.putString("intent_ac_key_device_bluetooth_address", address);
        b.putString("intent_ac_wifi_mac", mac);
        b.putString("intent_ac_version_soft", softVersion);
        // The setting is optional; when it is absent the key is left out and handleIntent keeps
        // deviceSetting null.
        if (setting != null) {
            b.putParcelable("intent_ac_device_setting", setting);
        }
        JumpUtil.jumpWithBundle(ctx, H721214DeviceNameAc.class, true, b);
    }

    @Override
    protected void onSkip() {
        jumpToDetail();
    }

    private void jumpToDetail() {
        Bundle b = new Bundle();
        b.putString("intent_ac_key_sku", sku);
        b.putString("intent_ac_key_device_uuid", deviceUuid);
        b.putString("intent_ac_key_device_name", deviceName);
        b.putString("intent_ac_key_ble_name", bleName);
        b.putString("intent_ac_key_device_bluetooth_address", bluetoothAddress);
        b.putString("intent_ac_wifi_mac", wifiMac);
        b.putString("intent_ac_version_soft", softVersion);
        if (null != deviceSetting) {
            b.putParcelable("intent_ac_device_setting", deviceSetting);
        }
        EventTabDefault.sendEventTabDefault();
        Class<?> mainClz = Base2homeConfig.getConfig().getMainAcClass();
        // Only the exact sku "H7212" picks H7212DetailAc; any other sku, "H7214" for example, goes
        // to H7214DetailAc.
        Class<?> toClz = sku.equals("H7212") ? H7212DetailAc.class : H7214DetailAc.class;
        // The main activity class comes from the shared config, so the detail screen opens
        // together with the main screen while the other activities are finished.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainClz, toClz, b);
    }

    @Override
    protected String getDevice() {
        return deviceUuid;
    }

    @Override
    protected String getDeviceName() {
        return deviceName;
    }

    @Override
    protected String getSku() {
        return sku;
    }

    @Override
    protected void handleIntent(Intent intent) {
        sku = intent.getStringExtra("intent_ac_key_sku");
        deviceUuid = intent.getStringExtra("intent_ac_key_device_uuid");
        deviceName = intent.getStringExtra("intent_ac_key_device_name");
        bluetoothAddress = intent.getStringExtra("intent_ac_key_device_bluetooth_address");
        bleName = intent.getStringExtra("intent_ac_key_ble_name");
        wifiMac = intent.getStringExtra("intent_ac_wifi_mac");
        softVersion = intent.getStringExtra("intent_ac_version_soft");
        // The extra is read twice; a missing setting leaves deviceSetting at its previous value,
        // which is null on first launch.
        if (intent.getParcelableExtra("intent_ac_device_setting") != null) {
            final DeviceSetting setting = (DeviceSetting) intent.getParcelableExtra("intent_ac_device_setting");
            deviceSetting = setting;
        }
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        // The new name is stored first so the bundle built in jumpToDetail carries it; onSkip
        // sends the name received at launch instead.
        this.deviceName = deviceName;
        jumpToDetail();
    }
}

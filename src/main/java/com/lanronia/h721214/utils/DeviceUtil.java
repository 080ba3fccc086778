/*
 * Builds an Android Bundle of screen-launch extras for one device, identified by its sku and
 * device id and looked up in the cached device list. It returns null unless both strings are
 * non-empty, the account has a token, the list exists and an entry matches. The device settings
 * JSON on the matched entry is parsed into a DeviceSetting, and its Bluetooth, Wi-Fi and version
 * fields are added only when parsing yields an object.
 */
package com.lanronia.h721214.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceListConfig;
import com.lanronia.h721214.sku.DeviceSetting;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.util.JsonUtil;

import java.util.List;

public class DeviceUtil {
    public static Bundle buildDeviceBundle(String sku,String device) {
        Bundle bundle = null;
        // All three checks must pass, or null is returned, so callers must handle a null bundle.
        if (!TextUtils.isEmpty(sku)&& !TextUtils.isEmpty(device)&& AccountConfig.read().isHadToken()) {
            List<AbsDevice> all = DeviceListConfig.read().getAbsDeviceList();
            if (all != null) {
                AbsDevice absDevice = null;
                for (AbsDevice ad : all) {
                    // A match needs both the device id and the sku to be equal, and the first such
                    // entry wins.
                    if (device.equals(ad.getDevice())) {
                        if (sku.equals(ad.getSku())){
                            absDevice = ad;
                            break;
                        }
                    }
                }
                if (absDevice != null){
                    bundle = new Bundle();
                    bundle.putString("intent_ac_key_sku", sku);
                    bundle.putString("intent_ac_key_device_uuid", device);
                    bundle.putString("intent_ac_key_device_name", absDevice.getDeviceName());
                    DeviceSetting ds = JsonUtil.fromJson(absDevice.getDeviceExt().getDeviceSettings(), DeviceSetting.class);
                    // If the settings JSON parses to null, the bundle still holds sku, device id
                    // and name, but no setting extras.
                    if (ds != null) {
                        bundle.putParcelable("intent_ac_device_setting", ds);
                        bundle.putString("intent_ac_key_device_bluetooth_address", ds.getBleAddress());
                        bundle.putString("intent_ac_key_ble_name", ds.getBleName());
                        bundle.putString("intent_ac_wifi_mac", ds.wifiMac);
                        bundle.putString("intent_ac_version_soft", ds.getVersionSoft());
                    }
                }
            }
        }
        return bundle;
    }
}

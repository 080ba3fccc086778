/*
 * Hooks the gateway module into the app at start-up and has nothing else to do for most lifecycle
 * events. It registers a creator, a model maker, a push listener and list icons for H5040 and
 * H5041. It also adds a sub-device handler that recognises only H5054. That handler returns an
 * icon for the SKU and opens the H5054 detail screen, passing the device identity, the gateway
 * versions and the push setting that it parses from the device's settings JSON. On logout it
 * clears the stored H5040 warning configuration, and the remaining callbacks have empty bodies.
 */
package com.lanronia.gateway;

import android.app.Activity;
import android.os.Bundle;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.gw.GwM;
import com.lanronia.base2home.main.gw.ISDSupport;
import com.lanronia.base2home.main.gw.SubDeviceInfo;
import com.lanronia.base2home.push.PushM;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.gateway.mode.DeviceSettings;
import com.lanronia.gateway.pair.GatewayMaker;
import com.lanronia.gateway.push.GwPush;
import com.lanronia.gateway.ui.ConfigH5040Warning;
import com.lanronia.gateway.ui.DeviceH5054DetailActivity;
import com.lanronia.gateway.ui.GatewayCreator;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

public class GatewayApplicationImp implements IApplication {

    @Override
    public void create() {
        Creator.getInstance().register(new GatewayCreator());
        ModelMaker.getInstance().registerMaker(new GatewayMaker());
        PushM.getInstance().addPushListener(new GwPush());
        GwM.getInstance().putGoodsType("H5040", R.mipmap.add_list_type_device_5040);
        // H5041 is mapped to the same list icon as H5040.
        GwM.getInstance().putGoodsType("H5041", R.mipmap.add_list_type_device_5040);
        GwM.getInstance().addSupport(new ISDSupport() {
            @Override
            public int isSupport(String sku) {
                if ("H5054".equals(sku)) {
                    return R.mipmap.add_list_type_device_5054;
                }
                return -1;
            }

            @Override
            public boolean jump2Detail(SubDeviceInfo subDeviceInfo) {
                String sku = subDeviceInfo.sku;
                if (!"H5054".equals(sku)) {
                    return false;
                }

                String deviceUuid = subDeviceInfo.device;
                String deviceName = subDeviceInfo.deviceName;
                
                // These defaults (empty version strings, push off) are kept when the settings
                // string is null or does not parse into a settings object.
                String gatewayVersionSoft = "";
                String gatewayVersionHard = "";
                boolean openPush = false;

                String settingStr = subDeviceInfo.getSettingStr();
                if (settingStr != null) {
                    DeviceSettings settings = JsonUtil.fromJson(settingStr, DeviceSettings.class);
                    if (settings != null) {
                        gatewayVersionSoft = settings.gatewayVersionSoft;
                        gatewayVersionHard = settings.gatewayVersionHard;
                        openPush = settings.openPush;
                    }
                }

                // The detail screen receives its data under these string keys, so a key renamed
                // here must also be renamed wherever the bundle is read.
                Bundle bundle = new Bundle();
                bundle.putString("intent_ac_key_device_uuid", deviceUuid);
                bundle.putString("intent_ac_key_sku", sku);
                bundle.putString("intent_ac_key_device_name", deviceName);
                bundle.putString("intent_ac_key_gw_version_soft", gatewayVersionSoft);
                bundle.putString("intent_ac_key_gw_version_hard", gatewayVersionHard);
                bundle.putBoolean("intent_ac_key_device_open_push", openPush);

                // The jump needs a foreground activity to start from, and without one the handler
                // reports that it did not handle the device.
                Activity activity = BaseApplication.getBaseApplication().getTopActivity();
                if (activity == null) {
                    return false;
                }
                JumpUtil.jump(activity, DeviceH5054DetailActivity.class, bundle, new int[0]);
                return true;
            }
        });
    }

    @Override
    public void onDevicesList() {
    }

    @Override
    public void app2Background() {
    }

    @Override
    public void app2Foreground() {
    }

    @Override
    public void onLogout() {
        // Clears the stored H5040 warning configuration on logout.
        ConfigH5040Warning.read().clear();
    }

    @Override
    public void close() {
    }
}

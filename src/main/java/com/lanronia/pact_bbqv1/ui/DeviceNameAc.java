/*
 * Naming screen shown after a device is added; the base class drives the flow and calls back into
 * these overrides. launch packs an AddInfo into the bundle, handleIntent reads it back under the
 * same key, and the getters serve its id, name and sku. Without an account token, a new name is
 * written into the locally stored offline device list instead of being submitted through the base
 * class. onNameUpdated stores the name in AddInfo and then opens the main screen unless the app is
 * in the background.
 */
package com.lanronia.pact_bbqv1.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.pact_bbqv1.add.AddInfo;
import com.lanronia.pact_bbqv1.add.BindExt;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private AddInfo addInfo;

    public static void launch(final Activity activity, AddInfo addInfo) {
        Bundle bundle = new Bundle();
        // The key must match the one handleIntent reads.
        bundle.putParcelable("intent_ac_key_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, DeviceNameAc.class, true, bundle);
    }

    private void jumpToMain() {
        // Returns without navigating while the app is in the background.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        JumpUtil.jump(this, Base2homeConfig.getConfig().getMainAcClass(), true);
    }

    @Override
    protected void onSkip() {
        jumpToMain();
    }

    @Override
    protected String getDevice() {
        return addInfo.deviceId;
    }

    @Override
    protected String getDeviceName() {
        return addInfo.deviceName;
    }

    @Override
    protected String getSku() {
        return addInfo.sku;
    }

    @Override
    protected void handleIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_key_add_info");
    }

    @Override
    protected void onNameUpdated(String name) {
        addInfo.deviceName = name;
        onSkip();
    }

    @Override
    protected void submitDeviceName(String deviceName) {
        if(!AccountConfig.read().isHadToken()){
            OfflineDeviceListConfig offlineDeviceListConfig = OfflineDeviceListConfig.read();
            // When the device is not in the offline list, nothing is saved, but the name is still
            // reported as updated below.
            AbsDevice device = offlineDeviceListConfig.getDevices(addInfo.sku,addInfo.deviceId);
            if(device != null){
                device.setDeviceName(deviceName);
                BindExt bindExt = addInfo.toBindExt();
                bindExt.deviceName = deviceName;
                // The device's settings JSON is rebuilt from AddInfo with the new name, so the
                // stored name and the settings agree.
                device.getDeviceExt().setDeviceSettings(JsonUtil.toJson(bindExt));
                //save
                offlineDeviceListConfig.addOfflineDevice(device);
            }
            onNameUpdated(deviceName);
        }else {
            super.submitDeviceName(deviceName);
        }
    }
}

/*
 * Screen for naming a device after it has been added, built on AbsDeviceNameAcV1. The AddInfo
 * parcel from the intent supplies the device, name and sku that the base class asks for. Without
 * an account token, a submitted name is written into the matching offline device entry and its
 * settings JSON, and then onNameUpdated records it and leaves. With a token, submission goes to
 * the base class. Leaving goes to the main screen, unless the app is in the background.
 */
package com.lanronia.bbqmulti.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.bbqmulti.add.AddInfo;
import com.lanronia.bbqmulti.add.BindExt;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    /**
     * Set in handleIntent; the getters and submitDeviceName dereference it without a null check.
     */
    private AddInfo addInfo;

    public static void launch(Activity activity, AddInfo addInfo) {
        Bundle extras = new Bundle();
        extras.putParcelable("intent_ac_key_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, DeviceNameAc.class, true, extras);
    }

    private void jumpToMain() {
        // When the app is in the background nothing happens: the default-tab event is not sent and
        // this screen stays open.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        // The tab reset is sent before the main screen is opened.
        EventTabDefault.sendEventTabDefault();
        JumpUtil.jump(this, Base2homeConfig.getConfig().getMainAcClass(), true);
    }

    @Override
    protected void onSkip() {
        jumpToMain();
    }

    @Override
    protected String getDevice() {
        return addInfo.device;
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
    protected void onNameUpdated(String deviceName) {
        // Keeps the local AddInfo in step with the new name before leaving through onSkip.
        addInfo.deviceName = deviceName;
        onSkip();
    }

    @Override
    protected void submitDeviceName(String deviceName) {
        if (!AccountConfig.read().isHadToken()) {
            // Without a login the name is only stored in the offline device list
            OfflineDeviceListConfig deviceListConfig = OfflineDeviceListConfig.read();
            AbsDevice device = deviceListConfig.getDevices(addInfo.sku, addInfo.device);
            // If no offline entry matches this sku and device, nothing is stored, but
            // onNameUpdated below still runs and the screen moves on.
            if (device != null) {
                device.setDeviceName(deviceName);
                // The settings JSON is rebuilt from AddInfo with the new name, so it agrees with
                // the entry's own device name.
                BindExt bExt = addInfo.toBindExt();
                bExt.deviceName = deviceName;
                device.getDeviceExt().setDeviceSettings(JsonUtil.toJson(bExt));
                deviceListConfig.addOfflineDevice(device);
            }
            onNameUpdated(deviceName);
        } else {
            super.submitDeviceName(deviceName);
        }
    }
}

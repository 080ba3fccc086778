/*
 * Naming step of the add flow. It receives the ExtInfo through the intent and lets the user rename
 * the device, either through the parent's server submit or by editing the offline device record.
 * It then continues to Wi-Fi selection via onSkip.
 */
package com.lanronia.hollowlamp.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {

    private ExtInfo extInfo;

    public static void start(Context context, @NonNull ExtInfo extInfo) {
        Bundle bundle = new Bundle();
        // handleIntent reads the same intent_ac_ext_info key; both must match or extInfo will be
        // null.
        bundle.putParcelable("intent_ac_ext_info", extInfo);
        JumpUtil.jumpWithBundle(context, DeviceNameAc.class, bundle);
    }

    @Override
    protected void onSkip() {
        // If the app is in the background, the flow stops here and Wi-Fi selection is not opened.
        if(BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        WifiChooseAc.launchAddFlow(this, extInfo);
    }

    @Override
    protected String getDevice() {
        return extInfo.device;
    }

    @Override
    protected String getDeviceName() {
        return extInfo.deviceName;
    }

    @Override
    protected String getSku() {
        return extInfo.sku;
    }

    @Override
    protected void handleIntent(Intent intent) {
        extInfo = intent.getParcelableExtra("intent_ac_ext_info");
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        // Stores the new name so the ExtInfo passed on to Wi-Fi selection carries it.
        extInfo.deviceName = deviceName;
        onSkip();
    }

    @Override
    protected void submitDeviceName(String deviceName) {
        boolean login = AccountConfig.read().isHadToken();
        if(LogInfra.openLog()) {
            LogInfra.Log.i(tag, "toSaveDeviceName() login = " + login);
        }
        if(login) {
            super.submitDeviceName(deviceName);
        }else{
            String sku = extInfo.sku;
            String device = extInfo.device;
            AbsDevice offlineDeviceInfo = OfflineDeviceListConfig.read().getDevices(sku, device);
            // With no offline record, the error is logged and the method returns, so the page
            // stays open and the name is not applied.
            if(offlineDeviceInfo == null) {
                if(LogInfra.openLog()) {
                    LogInfra.Log.e(tag, "sku = " + sku + " ; device = " + device +  " ; not found offline device info.");
                }
                return;
            }
            offlineDeviceInfo.setDeviceName(deviceName);
            // Passes the changed record back to addOfflineDevice so the offline list holds the new
            // name.
            OfflineDeviceListConfig.read().addOfflineDevice(offlineDeviceInfo);
            onNameUpdated(deviceName);
        }
    }

}

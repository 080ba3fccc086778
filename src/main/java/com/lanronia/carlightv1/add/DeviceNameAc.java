/*
 * Lets the user name a device that was just added. launch packs the AddInfo into a bundle that
 * handleIntent reads back, and the getters expose its SKU, device and name to the base activity.
 * With a token, a new name goes through the base class. Otherwise it is written into the matching
 * offline device, and onNameUpdated then stores the name and continues as onSkip does.
 */
package com.lanronia.carlightv1.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.carlightv1.adjust.AdjustAc;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private AddInfo addInfo;

    public static void launch(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        // The key must match the one handleIntent reads.
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(context, DeviceNameAc.class, bundle);
    }

    @Override
    protected void handleIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
    }

    @Override
    protected String getSku() {
        return addInfo.sku;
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
    protected void submitDeviceName(String deviceName) {
        boolean login = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toSaveDeviceName() login = " + login);
        }
        if (login) {
            super.submitDeviceName(deviceName);
        } else {
            String sku = addInfo.sku;
            String device = addInfo.device;
            // Looks up the entry that ConnectDialog saved to the offline list when there was no
            // token.
            AbsDevice absDevice = OfflineDeviceListConfig.read().getDevices(sku, device);
            if (absDevice == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "sku = " + sku + " ; device = " + device + " ; not found offline device info.");
                }
                // With no offline entry, the name is neither saved nor passed on, and the screen
                // stays open.
                return;
            }
            absDevice.setDeviceName(deviceName);
            // Saves the renamed device back through addOfflineDevice.
            OfflineDeviceListConfig.read().addOfflineDevice(absDevice);
            onNameUpdated(deviceName);
        }
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        // The new name goes into AddInfo so that onSkip forwards it to AdjustAc.
        addInfo.deviceName = deviceName;
        onSkip();
    }

    @Override
    protected void onSkip() {
        // Nothing happens while the app is in the background.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        // finishOtherAndStartNewAc receives the main activity class, AdjustAc and the bundle with
        // the device details. Spec is always an empty string here.
        Class mainAc = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", getSku());
        bundle.putString("intent_ac_adjust_device", addInfo.device);
        bundle.putString("intent_ac_adjust_spec", "");
        bundle.putInt("intent_ac_adjust_goodsType", addInfo.goodsType);
        bundle.putString("intent_ac_adjust_deviceName", addInfo.deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", addInfo.bleAddress);
        bundle.putString("intent_ac_adjust_bleName", addInfo.bleName);
        bundle.putString("intent_ac_adjust_versionSoft", addInfo.versionSoft);
        bundle.putString("intent_ac_adjust_versionHard", addInfo.versionHard);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAc, AdjustAc.class, bundle);
    }
}

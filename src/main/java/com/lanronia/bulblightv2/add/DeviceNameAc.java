/*
 * Naming screen shown after a bulb is added. It reads the AddInfo from the launch intent and saves
 * the name through the superclass when logged in, or into the stored offline entry when not. It
 * then opens the adjust screen with all collected device details while closing the other
 * activities.
 */
package com.lanronia.bulblightv2.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.ble.BleController;
import com.lanronia.bulblightv2.adjust.AdjustAc;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private AddInfo addInfo;

    /**
     * The bundle key has to match the one read in handleIntent.
     */
    public static void launch(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(context, DeviceNameAc.class, bundle);
    }

    @Override
    protected void submitDeviceName(String newName) {
        boolean loginResult = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toSaveDeviceName() login = " + loginResult);
        }
        // Logged-in users save through the superclass; otherwise the name goes into the offline
        // entry found by SKU and device serial.
        if (loginResult) {
            super.submitDeviceName(newName);
        } else {
            String sku = addInfo.sku;
            String device = addInfo.device;
            AbsDevice absDevice = OfflineDeviceListConfig.read().getDevices(sku, device);
            // If no offline entry matches, the failure is only logged and the screen stays,
            // because onNameUpdated isn't called.
            if (null == absDevice) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "sku = " + sku + " ; device = " + device + " ; not found offline device info.");
                }
            } else {
                absDevice.setDeviceName(newName);
                // The renamed entry is handed back to addOfflineDevice to store it.
                OfflineDeviceListConfig.read().addOfflineDevice(absDevice);
                onNameUpdated(newName);
            }
        }
    }

    @Override
    protected String getDeviceName() {
        return addInfo.deviceName;
    }

    @Override
    protected void onNameUpdated(String newName) {
        // The new name goes into addInfo before onSkip, so the adjust screen receives it.
        addInfo.deviceName = newName;
        onSkip();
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
    protected void handleIntent(Intent intent) {
        // addInfo is set only here, from the extra written by launch, and every getter
        // dereferences it.
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
    }

    @Override
    protected void onSkip() {
        // In the background the method returns without navigating.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        // The main activity class comes from the app config and is started together with AdjustAc.
        // spec is passed as an empty string, and the other extras come from addInfo.
        Class c = Base2homeConfig.getConfig().getMainAcClass();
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
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(
                c,
                AdjustAc.class,
                bundle
        );
    }
}

/*
 * Naming screen shown after a device is added. The AddInfo arrives as a parcelable extra. A
 * logged-in user saves the name through the base class; otherwise the name is written to the
 * offline device list. After a save, or on skip, it builds an AdjustAc bundle from the AddInfo and
 * finishes other activities to open main and AdjustAc.
 */
package com.lanronia.chassislightv1.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.chassislightv1.adjust.AdjustAc;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    /**
     * Set by handleIntent from the extra written in start; every getter and onSkip read it.
     */
    private AddInfo info;

    public static void start(Context context, @NonNull AddInfo info) {
        Bundle bundle = new Bundle();
        // This key must match the one read back in handleIntent.
        bundle.putParcelable("intent_ac_key_addInfo", info);
        JumpUtil.jumpWithBundle(context, DeviceNameAc.class, bundle);
    }

    @Override
    protected void onSkip() {
        // Does nothing while the app is in the background, so no activities are replaced then.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        Class mainAc = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", getSku());
        bundle.putString("intent_ac_adjust_device", info.device);
        // Spec is always sent as an empty string.
        bundle.putString("intent_ac_adjust_spec", "");
        bundle.putInt("intent_ac_adjust_goodsType", info.goodsType);
        bundle.putString("intent_ac_adjust_deviceName", info.deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", info.bleAddress);
        bundle.putString("intent_ac_adjust_bleName", info.bleName);
        bundle.putString("intent_ac_adjust_versionSoft", info.versionSoft);
        bundle.putString("intent_ac_adjust_versionHard", info.versionHard);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAc, AdjustAc.class, bundle);
    }

    @Override
    protected String getDevice() {
        return info.device;
    }

    @Override
    protected String getDeviceName() {
        return info.deviceName;
    }

    @Override
    protected String getSku() {
        return info.sku;
    }

    @Override
    protected void handleIntent(Intent intent) {
        info = intent.getParcelableExtra("intent_ac_key_addInfo");
    }

    @Override
    protected void onNameUpdated(String modifyName) {
        // The name is updated first, so the bundle built in onSkip carries the new name instead of
        // the scanned one.
        info.deviceName = modifyName;
        onSkip();
    }

    @Override
    protected void submitDeviceName(String deviceName) {
        boolean login = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "toSaveDeviceName() login = " + login);
        }
        if (login) {
            super.submitDeviceName(deviceName);
        } else {
            String sku = info.sku;
            String device = info.device;
            // Looked up by sku and device id. A null result means there is no offline record, so
            // the name is dropped and only a log line is written, with no navigation.
            AbsDevice mDevice = OfflineDeviceListConfig.read().getDevices(sku, device);
            if (mDevice == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(tag, "sku = " + sku + " ; device = " + device + " ; not found offline device info.");
                }
                return;
            }
            mDevice.setDeviceName(deviceName);
            // The renamed device object is passed back to addOfflineDevice so the offline list
            // holds the new name.
            OfflineDeviceListConfig.read().addOfflineDevice(mDevice);
            onNameUpdated(deviceName);
        }
    }
}

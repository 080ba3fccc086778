/*
 * Naming screen shown after a device is added. It reads AddInfo from the launch bundle and gives
 * its sku, device id and name to the base screen. On skip or after a rename, it opens AdjustAc
 * together with the main activity, passing the device details under the adjust keys. When logged
 * out, a new name is written to the offline device list instead of being submitted.
 */
package com.lanronia.barelightv1.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.barelightv1.adjust.AdjustAc;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private AddInfo addInfo;

    @Override
    protected void handleIntent(Intent savedInstanceState) {
        // The key must match the one used in launch, or addInfo stays null and every getter
        // throws.
        addInfo = savedInstanceState.getParcelableExtra("intent_ac_key_addInfo");
    }

    public static void launch(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(context, DeviceNameAc.class, bundle);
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
    protected void onSkip() {
        // While the app is in the background nothing happens, and the user stays on this screen.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();

        Class<?> targetAcClass = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", getSku());
        bundle.putString("intent_ac_adjust_device", addInfo.device);
        bundle.putString("intent_ac_adjust_spec", "");
        bundle.putInt("intent_ac_adjust_goodsType", addInfo.goodsType);
        bundle.putString("intent_ac_adjust_deviceName", addInfo.deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", addInfo.address);
        bundle.putString("intent_ac_adjust_bleName", addInfo.bleName);
        bundle.putString("intent_ac_adjust_versionSoft", addInfo.softVersion);
        bundle.putString("intent_ac_adjust_versionHard", addInfo.hardVersion);
        // Both the main activity class and AdjustAc are passed along with the adjust bundle.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(targetAcClass, AdjustAc.class, bundle);
    }

    @Override
    protected void onNameUpdated(String name) {
        // addInfo is updated first so the adjust bundle built in onSkip carries the new name.
        addInfo.deviceName = name;
        onSkip();
    }

    @Override
    protected void submitDeviceName(String deviceName) {
        boolean hadToken = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "toSaveDeviceName() login = " + hadToken);
        }

        // Logged-in users submit through the base class, which handles the rename.
        if (hadToken) {
            super.submitDeviceName(deviceName);
            return;
        }

        String sku = addInfo.sku;
        String device = addInfo.device;
        // 未登录情况
        AbsDevice device1 = OfflineDeviceListConfig.read().getDevices(sku, device);
        // If no offline record exists, the method only logs and returns, with no navigation.
        if (device1 == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "sku = " + sku + " ; device = " + device + " ; not found offline device info.");
            }
            return;
        }
        device1.setDeviceName(deviceName);
        // The renamed device is written back to the offline list before moving on.
        OfflineDeviceListConfig.read().addOfflineDevice(device1);
        onNameUpdated(deviceName);
    }
}

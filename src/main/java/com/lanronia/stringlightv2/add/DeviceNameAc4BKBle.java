/*
 * Lets the user name a BLE-only device added through BleNewBkConnectDialog, then opens AdjustAcV3
 * above the main activity. The Info4Ble arrives under intent_ac_key_info, the key that launch and
 * handleIntent share, but is forwarded to AdjustAcV3 under intent_ac_key_info4Ble. Saving a name
 * goes through the base class when an account token exists and through the offline device list
 * otherwise. Both paths end in onNameUpdated, which copies the name into bleInfo and calls onSkip.
 */
package com.lanronia.stringlightv2.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.pact.support.Info4Ble;
import com.lanronia.ble.BleController;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stringlightv2.adjust.AdjustAcV3;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc4BKBle extends AbsDeviceNameAcV1 {

    private Info4Ble bleInfo;

    public static void launch(Context context, @NonNull Info4Ble info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_info", info);
        JumpUtil.jumpWithBundle(context, DeviceNameAc4BKBle.class, bundle);
    }

    @Override
    protected void onSkip() {
        // Returns early while the app is in the background; otherwise the block below always runs,
        // since there is no goods-type choice here.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        {
            BleController.getInstance().resetGattEvents();
            EventTabDefault.sendEventTabDefault();
            Class mainClass = Base2homeConfig.getConfig().getMainAcClass();
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_ac_key_info4Ble", bleInfo);
            // The from-type value 2 matches the one sent by DeviceNameAc and by both Wi-Fi choose
            // screens.
            bundle.putInt("intent_ac_key_from_type", 2);
            BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainClass, AdjustAcV3.class, bundle);

        }
    }


    @Override
    protected String getDevice() {
        return bleInfo.device;
    }

    @Override
    protected String getDeviceName() {
        return bleInfo.deviceName;
    }

    @Override
    protected String getSku() {
        return bleInfo.sku;
    }

    @Override
    protected void handleIntent(Intent intent) {
        bleInfo = intent.getParcelableExtra("intent_ac_key_info");
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        bleInfo.deviceName = deviceName;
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
            String sku = bleInfo.sku;
            String device = bleInfo.device;
            // Looks up the stored offline device by sku and device; if it is missing, the name is
            // dropped after logging and the screen stays open.
            AbsDevice target = OfflineDeviceListConfig.read().getDevices(sku, device);
            if (target == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(tag, "sku = " + sku + " ; device = " + device + " ; not found offline device info.");
                }
                return;
            }
            // The renamed device is written back to the offline list before bleInfo is updated.
            target.setDeviceName(deviceName);
            OfflineDeviceListConfig.read().addOfflineDevice(target);
            onNameUpdated(deviceName);
        }
    }

}

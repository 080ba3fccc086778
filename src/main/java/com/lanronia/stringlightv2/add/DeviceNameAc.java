/*
 * Lets the user name a device added through ConnectDialog, then routes on by goods type. launch
 * stores the ExtInfo under intent_ac_ext_info, and handleIntent reads it back from the same key;
 * the getters feed it to AbsDeviceNameAcV1. With a token, the name goes through the base class;
 * without one, it is written into the offline device list. onNameUpdated copies the new name into
 * info and calls onSkip. onSkip opens WifiChooseAc for type-1 goods, or replaces the stack with
 * the main activity and AdjustAcV1.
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
import com.lanronia.ble.BleController;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stringlightv2.adjust.AdjustAcV1;
import com.lanronia.stringlightv2.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {

    private ExtInfo info;

    public static void launch(Context context, @NonNull ExtInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_ext_info", info);
        JumpUtil.jumpWithBundle(context, DeviceNameAc.class, bundle);
    }

    @Override
    protected void onSkip() {
        // While the app is in the background nothing opens, so the flow stays on this screen.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        if (Support.isType1(info.goodsType)){
            WifiChooseAc.start(this, info);
        }else {
            // Clears stored GATT events and sends the default-tab event before every other
            // activity is finished and AdjustAcV1 is started above the main activity.
            BleController.getInstance().resetGattEvents();
            EventTabDefault.sendEventTabDefault();
            Class mainClass = Base2homeConfig.getConfig().getMainAcClass();
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_ac_ext_info", info);
            bundle.putInt("intent_ac_key_from_type", 2);
            BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainClass, AdjustAcV1.class, bundle);

        }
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
        info = intent.getParcelableExtra("intent_ac_ext_info");
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        // Stored before onSkip so that the next screen receives the new name in info.
        info.deviceName = deviceName;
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
            AbsDevice target = OfflineDeviceListConfig.read().getDevices(sku, device);
            // An unknown sku and device pair is only logged; onNameUpdated is not called and the
            // screen stays open.
            if (target == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(tag, "sku = " + sku + " ; device = " + device + " ; not found offline device info.");
                }
                return;
            }
            target.setDeviceName(deviceName);
            OfflineDeviceListConfig.read().addOfflineDevice(target);
            onNameUpdated(deviceName);
        }
    }

}

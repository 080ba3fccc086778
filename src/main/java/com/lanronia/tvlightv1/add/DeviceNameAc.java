/*
 * Naming screen shown after a device is added. It receives the AddInfo as a parcelable extra. A
 * chosen name is saved through the base class when a login token exists, or written into the
 * stored offline device record otherwise. A rename ends in onSkip, which closes Bluetooth, resets
 * the tab to its default and replaces the other activities with the main activity plus AdjustAcV1.
 * Each AddInfo field is passed as its own extra.
 */
package com.lanronia.tvlightv1.add;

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
import com.lanronia.tvlightv1.adjust.AdjustAcV1;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private AddInfo addInfo;

    public static void launch(Context mContext, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        // This key must match the one read back in handleIntent.
        bundle.putParcelable("intent_ac_key_addInfo",addInfo);
        JumpUtil.jumpWithBundle(mContext, DeviceNameAc.class, bundle);
    }

    @Override
    protected void handleIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
    }

    @Override
    protected void onSkip() {
        // While the app is in the background nothing happens, so no activity is started from
        // there.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class mainCls = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = new Bundle();
        // These keys must match the ones AdjustAcV1.parseBleInfo reads; spec is always sent empty.
        bundle.putString("intent_ac_adjust_sku", getSku());
        bundle.putString("intent_ac_adjust_device", addInfo.device);
        bundle.putString("intent_ac_adjust_spec", "");
        bundle.putInt("intent_ac_adjust_goodsType", addInfo.goodsType);
        bundle.putString("intent_ac_adjust_deviceName", addInfo.deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", addInfo.bleAddress);
        bundle.putString("intent_ac_adjust_bleName", addInfo.bleName);
        bundle.putString("intent_ac_adjust_versionSoft", addInfo.versionSoft);
        bundle.putString("intent_ac_adjust_versionHard", addInfo.versionHard);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainCls, AdjustAcV1.class, bundle);
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        // Updates the local copy so that onSkip passes the new name on to the adjust screen.
        addInfo.deviceName = deviceName;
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
    protected String getDeviceName() {
        return addInfo.deviceName;
    }

    @Override
    protected void submitDeviceName(String name) {
        boolean login = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toSaveDeviceName() login = " + login);
        }
        if (login) {
            super.submitDeviceName(name);
            return;
        }
        // Offline path: looks up the record ConnectDialog stored under this sku and serial number.
        // If it is missing, the code logs and returns without calling onNameUpdated.
        String sku = addInfo.sku;
        String device = addInfo.device;
        AbsDevice absDevice = OfflineDeviceListConfig.read().getDevices(sku, device);
        if (absDevice == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "sku = " + sku + " ; device = " + device + " ; not found offline device info.");
            }
            return;
        }
        absDevice.setDeviceName(name);
        // The renamed record is passed back to addOfflineDevice to persist the new name.
        OfflineDeviceListConfig.read().addOfflineDevice(absDevice);
        onNameUpdated(name);
    }
}

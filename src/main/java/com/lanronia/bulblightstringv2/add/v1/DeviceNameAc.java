/*
 * Naming screen shown after a device is added. It reads the AddInfo passed in by startWithInfo and
 * saves the chosen name to the server when signed in, or to the offline device list when not. It
 * then goes through onSkip, which replaces the other screens with AdjustAc and carries the device
 * details along.
 */
package com.lanronia.bulblightstringv2.add.v1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.bulblightstringv2.adjust.AdjustAc;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

/**
 * 说明: 输入设备名称界面
 */
public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private AddInfo addInfo;

    /**
     * The AddInfo travels as a Parcelable under the same key that handleIntent reads, so the two
     * keys must stay equal.
     */
    public static void startWithInfo(Context context, @NonNull AddInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_addInfo", info);

        JumpUtil.jumpWithBundle(context, DeviceNameAc.class, bundle);
    }

    @Override
    protected void onSkip() {
        // While the app is in the background, onSkip returns without navigating and the user stays
        // on this screen.
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", getSku());
        bundle.putString("intent_ac_adjust_device", addInfo.device);
        // This screen always sends spec as an empty string.
        bundle.putString("intent_ac_adjust_spec","");
        bundle.putInt("intent_ac_adjust_goodsType", addInfo.goodsType);
        bundle.putString("intent_ac_adjust_deviceName", addInfo.deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", addInfo.bleAddress);
        bundle.putString("intent_ac_adjust_bleName", addInfo.bleName);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(Base2homeConfig.getConfig().getMainAcClass(), AdjustAc.class, bundle);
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
        // The screen must be started through startWithInfo, because every getter reads this field.
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
    }

    /**
     * Keeps the local copy in step with the new name, then leaves for the adjust screen.
     */
    @Override
    protected void onNameUpdated(String deviceName) {
        addInfo.deviceName = deviceName;
        onSkip();
    }

    /**
     * On the signed-out path, the device that ConnectDialog stored in the offline list is looked
     * up by sku and device, renamed and stored again; if it is missing, only an error is logged
     * and the screen stays.
     */
    @Override
    protected void submitDeviceName(String deviceName) {
        boolean login = AccountConfig.read().isHadToken();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "toSaveDeviceName() login = " + login);
        if (login) {
            super.submitDeviceName(deviceName);
        } else {
            String sku = addInfo.sku;
            String device = addInfo.device;
            AbsDevice absDevice = OfflineDeviceListConfig.read().getDevices(sku, device);
            if (absDevice == null) {
                if (LogInfra.openLog())
                    LogInfra.Log.e(TAG, "sku = " + sku + " ; device = " + device + " ; not found offline device info.");
            } else {
                absDevice.setDeviceName(deviceName);
                OfflineDeviceListConfig.read().addOfflineDevice(absDevice);
                onNameUpdated(deviceName);
            }
        }
    }
}

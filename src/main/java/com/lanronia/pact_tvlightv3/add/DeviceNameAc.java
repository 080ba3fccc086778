/*
 * Naming screen at the end of pairing. It receives AddInfo through the intent bundle, exposes its
 * SKU, name and device to the base activity, and moves on to LightPosAc after a name is saved or
 * the step is skipped. Saving goes through the base class when logged in; otherwise it updates the
 * offline device list.
 */
package com.lanronia.pact_tvlightv3.add;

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
    private AddInfo addInfo;

    public static void start(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        // This key must match the one read in handleIntent, and putParcelable requires AddInfo to
        // be Parcelable.
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(context, DeviceNameAc.class, bundle);
    }

    @Override
    protected String getSku() {
        return addInfo.sku;
    }

    @Override
    protected String getDeviceName() {
        return addInfo.deviceName;
    }

    @Override
    protected String getDevice() {
        return addInfo.device;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // addInfo stays null until this runs, so the getters above depend on handleIntent having
        // been called first.
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
    }

    @Override
    protected void onNameUpdated(String name) {
        addInfo.deviceName = name;
        onSkip();
    }

    @Override
    protected void onSkip() {
        // While the app is in the background, nothing is started, so the LightPosAc step is
        // dropped.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        LightPosAc.start(this, addInfo);
    }

    @Override
    protected void submitDeviceName(String name) {
        boolean isLogin = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toSaveDeviceName() login = " + isLogin);
        }
        if (isLogin) {
            super.submitDeviceName(name);
        } else {
            String sku = addInfo.sku;
            String device = addInfo.device;
            // Offline devices are looked up by SKU and serial number. The entry found, the one
            // ConnectDialog stored, is renamed and re-added. If none is found, the name is not
            // saved and the screen does not move on.
            AbsDevice absDevice = OfflineDeviceListConfig.read().getDevices(sku, device);
            if (absDevice == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "sku = " + sku + " ; device = " + device + " ; not found offline device info.");
                }
                return;
            }
            absDevice.setDeviceName(name);
            OfflineDeviceListConfig.read().addOfflineDevice(absDevice);
            onNameUpdated(name);
        }
    }
}

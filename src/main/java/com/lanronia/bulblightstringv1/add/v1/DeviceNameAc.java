/*
 * Naming step after binding. It reads the AddInfo from the intent and supplies its sku, name and
 * serial number to AbsDeviceNameAcV1. With an account token, submitDeviceName defers to the base
 * class. Without one, it renames the stored offline device and calls onNameUpdated itself.
 * onNameUpdated saves the new name into addInfo and continues like onSkip. onSkip opens
 * BulbNumSetAc with a grid size looked up from Support.
 */
package com.lanronia.bulblightstringv1.add.v1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.bulblightstringv1.pact.Support;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private AddInfo addInfo;

    public static void start(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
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
    protected String getDeviceName() {
        return addInfo.deviceName;
    }

    @Override
    protected String getDevice() {
        return addInfo.device;
    }

    @Override
    protected void onSkip() {
        // While the app is in the background, nothing opens.
        if(BaseApplication.getBaseApplication().isInBackground()){
            return;
        }
        // gridSize[0] becomes maxNum and gridSize[1] becomes unitNum, matching the parameter order
        // of BulbNumSetAc.start.
        int[] gridSize = Support.getGridSize(addInfo.goodsType,addInfo.pactType,addInfo.pactCode);
        BulbNumSetAc.start(this,gridSize[0],gridSize[1],addInfo);
    }

    @Override
    protected void submitDeviceName(String deviceName) {
        boolean login = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "toSaveDeviceName() login = " + login);
        if (login) {
            super.submitDeviceName(deviceName);
        } else {
            String sku = addInfo.sku;
            String device = addInfo.device;
            // Looks up the device stored by ConnectDialog using sku and serial number. If it is
            // not found, the method logs and returns without renaming or moving on.
            AbsDevice d = OfflineDeviceListConfig.read().getDevices(sku, device);
            if (d == null) {
                if (LogInfra.openLog())
                    LogInfra.Log.e(TAG, "sku = " + sku + " ; device = " + device + " ; not found offline device info.");
                return;
            }
            d.setDeviceName(deviceName);
            // Saves the renamed device back to the offline list.
            OfflineDeviceListConfig.read().addOfflineDevice(d);
            onNameUpdated(deviceName);
        }
    }

    @Override
    protected void onNameUpdated(String newName) {
        // Keeps addInfo in step so BulbNumSetAc and AdjustAc receive the new name.
        addInfo.deviceName = newName;
        onSkip();
    }
}

/*
 * Naming page shown after binding. It reads the AddInfo parcel passed by startDeviceName and
 * serves its SKU, device id and name to the base activity. After a rename or a skip, it opens
 * WifiChooseAc with the same AddInfo.
 */
package com.lanronia.homelightv1.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private AddInfo addInfo;

    public static void startDeviceName(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        // The key must match the one handleIntent reads back.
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
    protected void onNameUpdated(String name) {
        // The new name is written back so that WifiChooseAc receives it.
        addInfo.deviceName = name;
        onSkip();
    }

    @Override
    protected void onSkip() {
        // If the app is in the background, nothing opens and the user stays on this page.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            // Do not open the next page while the app is in the background
            return;
        }
        WifiChooseAc.startFromAddInfo(this, addInfo);
    }
}

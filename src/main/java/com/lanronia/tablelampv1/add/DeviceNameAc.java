/*
 * Naming step of the add flow. ConnectDialog starts it with the AddInfo in a Bundle, handleIntent
 * reads it back, and the getters give its sku, device and name to the base screen. Both a rename
 * and a skip lead to WifiChooseAc with the same AddInfo.
 */
package com.lanronia.tablelampv1.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.solritor.base2app.BaseApplication;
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
    protected String getDevice() {
        return addInfo.device;
    }

    @Override
    protected String getDeviceName() {
        return addInfo.deviceName;
    }

    @Override
    protected void onNameUpdated(String name) {
        addInfo.deviceName = name;
        // The new name goes into AddInfo first, so WifiChooseAc receives it.
        onSkip();
    }

    @Override
    protected void onSkip() {
        // While the app is in the background nothing happens, and the screen stays where it is.
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        WifiChooseAc.startFromAddInfo(this, addInfo);
    }
}

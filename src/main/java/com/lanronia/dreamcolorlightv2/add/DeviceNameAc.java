/*
 * Naming step of the add flow. It receives the AddInfo as a Parcelable extra and gives its SKU,
 * device id and name to the base naming screen. Renaming or skipping both continue to Wi-Fi setup
 * with the same AddInfo.
 */
package com.lanronia.dreamcolorlightv2.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private static final String KEY = "intent_ac_key_addInfo";
    private AddInfo addInfo;

    public static void launch(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY, addInfo);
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
    protected void handleIntent(Intent intent) {
        // Restores the AddInfo put in by launch. The getters dereference it, so the activity must
        // be opened through launch.
        addInfo = intent.getParcelableExtra(KEY);
    }

    @Override
    protected void onNameUpdated(String newName) {
        // The new name is stored first so the Wi-Fi step and the screens after it receive it.
        addInfo.deviceName = newName;
        onSkip();
    }

    @Override
    protected void onSkip() {
        BaseApplication app = BaseApplication.getBaseApplication();
        // While the app is in the background the Wi-Fi screen is not opened and the user stays on
        // this page.
        if(app.isInBackground()){
           return;
        }
        WifiChooseAc.startWithAddInfo(this,addInfo);
    }
}

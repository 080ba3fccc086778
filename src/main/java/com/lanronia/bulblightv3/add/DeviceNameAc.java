/*
 * Naming screen in the add flow. It receives the AddInfo as a Parcelable extra, gives its device,
 * name and sku to the base naming screen, and on rename or skip opens Wi-Fi setup with the same
 * AddInfo. launch and handleIntent must use the same extra key.
 */
package com.lanronia.bulblightv3.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    /**
     * Null until handleIntent runs; the getters read it without a check.
     */
    private AddInfo addInfo;

    public static void launch(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(context, DeviceNameAc.class, bundle);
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
    protected void onNameUpdated(String deviceName) {
        addInfo.deviceName = deviceName;
        // A rename stores the new name and then takes the skip path, so both lead to Wi-Fi setup.
        onSkip();
    }

    @Override
    protected void onSkip() {
        // While the app is in the background the next screen is not opened.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        WifiChooseAc.startWithInfo(this, addInfo);
    }

    @Override
    protected void handleIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
    }
}

/*
 * Naming screen shown after a successful bind. It reads AddInfoV2 back from the intent bundle and
 * supplies its device, name and SKU to the base activity. After a rename or a skip it moves on to
 * WifiChooseAc with the same AddInfoV2.
 */
package com.lanronia.dreamcolorlightv1.add.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAcV2 extends AbsDeviceNameAcV1 {
    private AddInfoV2 addInfo;

    /**
     * The bundle key must match the one read in handleIntent.
     */
    public static void start(Context context, @NonNull AddInfoV2 addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(context, DeviceNameAcV2.class, bundle);
    }

    @Override
    protected void onSkip() {
        BaseApplication baseApplication = BaseApplication.getBaseApplication();
        // While the app is in the background the Wi-Fi step is not opened, so a later skip or
        // rename is needed to continue.
        if (baseApplication.isInBackground()) {
            return;
        }
        WifiChooseAc.launchWithAddInfo(this, addInfo);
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
        // addInfo stays null until this runs, so the three getters depend on it having been
        // called.
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
    }

    @Override
    protected void onNameUpdated(String name) {
        // The new name replaces the scanned one before the Wi-Fi step, so WifiChooseAc receives
        // it.
        addInfo.deviceName = name;
        onSkip();
    }
}

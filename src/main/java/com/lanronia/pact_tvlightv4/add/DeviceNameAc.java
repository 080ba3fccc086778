/*
 * Naming step of the add flow: it reads AddInfoV1 from its intent and supplies device, SKU and
 * current name to the base screen. It moves on to SwapLightAc whether the user renames or skips.
 */
package com.lanronia.pact_tvlightv4.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private AddInfoV1 addInfo;

    public static void startDeviceNameAc(Context context, @NonNull AddInfoV1 addInfo) {
        Bundle bundle = new Bundle();
        // This key must match the one read in handleIntent.
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(context, DeviceNameAc.class, bundle);
    }

    @Override
    protected String getDevice() {
        return addInfo.device;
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
    protected void handleIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        addInfo.deviceName = deviceName;
        onSkip();
    }

    @Override
    protected void onSkip() {
        // While the app is in the background it neither navigates nor finishes, so this screen
        // stays where it is.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        SwapLightAc.startSwapLightAc(this, addInfo);
        finish();
    }
}

/*
 * Screen for naming a newly bound device. It reads the `AddInfo` passed by `start`, feeds its
 * device, name and SKU to the base screen, and after a rename or skip moves on to `CheckCameraAc`
 * with request code 100, then finishes.
 */
package com.lanronia.pact_tvlightv2.add;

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
        // This key must match the one read back in `handleIntent`.
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(context, DeviceNameAc.class, bundle);
    }

    @Override
    protected void handleIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
    }

    @Override
    protected void onSkip() {
        // While the app is in the background it neither navigates nor finishes, so this screen
        // stays open.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        CheckCameraAc.launch(this, addInfo, 100);
        finish();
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
        // Stores the new name first, so the `AddInfo` passed on through `onSkip` carries it.
        onSkip();
    }
}

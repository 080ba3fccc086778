/*
 * Device-naming step of pairing. It receives the AddInfo in a Bundle, gives its device, name and
 * sku to the base activity, and moves on to Wi-Fi setup when the user skips or after a new name is
 * stored.
 */
package com.lanronia.straightfloorlamp.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private AddInfo addInfo;

    public static void startWithInfo(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(context, DeviceNameAc.class, bundle);
    }

    @Override
    protected void onSkip() {
        // Does nothing while the app is in the background, and no retry is made here, so the Wi-Fi
        // screen is not launched unseen.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        WifiChooseAc.startWithInfo(DeviceNameAc.this, addInfo);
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
    protected void handleIntent(Intent params) {
        // The getters read addInfo directly, so they rely on this having run with the extra
        // present.
        addInfo = params.getParcelableExtra("intent_ac_key_addInfo");
    }

    @Override
    protected void onNameUpdated(String newName) {
        addInfo.deviceName = newName;
        onSkip();
    }
}

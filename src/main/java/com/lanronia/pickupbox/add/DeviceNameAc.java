/*
 * Naming screen shown after a bind succeeds. launch puts the AddInfo into a bundle and
 * handleIntent reads it back under the same key. The base class takes the name, SKU and serial
 * number from that AddInfo. Renaming and skipping both end in onSkip, which opens the main
 * activity together with the adjust screen, passing the device details in a bundle.
 */
package com.lanronia.pickupbox.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.pickupbox.adjust.AdjustAc;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private AddInfo addInfo;

    public static void launch(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(context, DeviceNameAc.class, bundle);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The key must match the one used in launch; if the extra is missing, addInfo stays null
        // and every getter below would throw.
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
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
    protected String getDevice() {
        return addInfo.sn;
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        // The new name is stored first so that onSkip passes it to the adjust screen.
        addInfo.deviceName = deviceName;
        onSkip();
    }

    @Override
    protected void onSkip() {
        // While the app is in the background the call returns without navigating, so the user
        // stays on this screen.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        Class mainAc = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", getSku());
        bundle.putString("intent_ac_adjust_device", addInfo.sn);
        bundle.putString("intent_ac_adjust_spec", "");
        bundle.putInt("intent_ac_adjust_goodsType", addInfo.goodsType);
        bundle.putString("intent_ac_adjust_deviceName", addInfo.deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", addInfo.address);
        bundle.putString("intent_ac_adjust_bleName", addInfo.bleName);
        // Finishes the other activities and starts the adjust screen on top of the main activity
        // class from the config.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAc, AdjustAc.class, bundle);
    }
}

/*
 * Final naming screen after pairing. It reads the DetailInfo that ApComm packed and lets the user
 * rename or skip. It then asks BaseApplication to finish other screens and start the main and
 * adjust screens with a ConsV1 bundle.
 */
package com.lanronia.h7014.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.h7014.ConsV1;
import com.lanronia.h7014.adjust.AdjustAc;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private DetailInfo detailInfo;

    public static void launch(Activity activity, boolean finishCurrentAc, @NonNull Bundle extras) {
        JumpUtil.jumpWithBundle(activity, DeviceNameAc.class, finishCurrentAc, extras);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Reads the same extra key that ApComm.buildExtras writes, and the getters below expect it
        // to be present.
        detailInfo = intent.getParcelableExtra("intent_ac_detail_info");
    }

    @Override
    protected void onNameUpdated(String name) {
        // Renaming only updates this local copy and then takes the skip path, so the new name
        // reaches the adjust screen through the bundle.
        detailInfo.deviceName = name;
        onSkip();
    }

    @Override
    protected void onSkip() {
        BaseApplication baseApplication = BaseApplication.getBaseApplication();
        // While the app is in the background the step is dropped, not deferred.
        if (baseApplication.isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        Class mainAc = Base2homeConfig.getConfig().getMainAcClass();
        Class<? extends Activity> adjustAc = AdjustAc.class;
        Bundle extras = ConsV1.buildBundle(detailInfo.sku, detailInfo.spec, detailInfo.device, detailInfo.deviceName, detailInfo.wifiName, detailInfo.topic, detailInfo.wifiMac, detailInfo.versionSoft, detailInfo.versionHard);
        baseApplication.finishOtherAndStartNewAc(mainAc, adjustAc, extras);
    }

    @Override
    protected String getDevice() {
        return detailInfo.device;
    }

    @Override
    protected String getDeviceName() {
        return detailInfo.deviceName;
    }

    @Override
    protected String getSku() {
        return detailInfo.sku;
    }


}

/*
 * Final naming screen after pairing. handleIntent reads the DetailInfo that ApComm.buildExtras
 * stored, and the getters feed the base class from it. Both skipping and a successful rename end
 * in onSkip. While the app is in the background, onSkip does nothing. Otherwise it selects the
 * default tab, packs the details with ConsV1, and closes the other screens while starting the main
 * screen and AdjustAc.
 */
package com.lanronia.h6085.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.h6085.ConsV1;
import com.lanronia.h6085.adjust.AdjustAc;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private DetailInfo detailInfo;

    public static void launch(Activity activity, boolean finishSelf, @NonNull Bundle bundle) {
        JumpUtil.jumpWithBundle(activity, DeviceNameAc.class,finishSelf, bundle);
    }

    @Override
    protected void onSkip() {
        // Returning here means no navigation happens at all from the background.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        Class mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        // detailInfo.device fills the mac parameter, so it ends up under the device uuid key.
        Bundle bundle = ConsV1.createBundle(detailInfo.sku, detailInfo.specification, detailInfo.device,
                detailInfo.deviceName, detailInfo.wifiName, detailInfo.topic,
                detailInfo.wifiMac,detailInfo.versionSoft,detailInfo.versionHard);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, AdjustAc.class, bundle);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The getters below dereference detailInfo, which is null if the extra is missing.
        detailInfo = intent.getParcelableExtra("intent_ac_detail_info");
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
    protected void onNameUpdated(String name) {
        // The local copy is updated first so that onSkip passes the new name on.
        detailInfo.deviceName = name;
        onSkip();
    }

    @Override
    protected String getSku() {
        return detailInfo.sku;
    }
}

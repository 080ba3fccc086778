/*
 * Naming step after pairing. It reads the DetailInfo that ApComm.buildExtras packed and supplies
 * device, name and SKU to the base class. Skipping or renaming opens the main activity with
 * AdjustAc on top, carrying a device Bundle built by Constant.createDeviceBundle.
 */
package com.lanronia.h608689.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.h608689.Constant;
import com.lanronia.h608689.adjust.AdjustAc;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {

    private DetailInfo detailInfo;

    public static void launch(Activity activity, boolean isFinish, @NonNull Bundle bundle) {
        JumpUtil.jumpWithBundle(activity, DeviceNameAc.class, isFinish, bundle);
    }

    @Override
    protected void onSkip() {
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        Class<?> mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = Constant.createDeviceBundle(detailInfo.sku, detailInfo.productSpecification, detailInfo.device, detailInfo.deviceName
                , detailInfo.wifiName, detailInfo.topic, detailInfo.wifiMac, detailInfo.versionSoft, detailInfo.versionHard);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, AdjustAc.class, bundle);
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

    @Override
    protected void handleIntent(Intent intent) {
        // Reads the same key that ApComm.buildExtras writes.
        Parcelable parcelable = intent.getParcelableExtra("intent_ac_detail_info");
        detailInfo = (DetailInfo) parcelable;
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        // The new name is stored before onSkip so that the bundle it builds carries the updated
        // name.
        detailInfo.deviceName = deviceName;
        onSkip();
    }
}

/*
 * Naming screen shown after AP pairing. It reads DetailInfo from the intent and gives its name,
 * sku and device to the base class. On skip or rename it opens an adjust screen through
 * finishOtherAndStartNewAc together with the main activity class. Support.isSwitchReady for the
 * goods type decides between AdjustAcV2 and AdjustAc.
 */
package com.lanronia.plugv1.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.plugv1.ConsV1;
import com.lanronia.plugv1.adjust.AdjustAc;
import com.lanronia.plugv1.adjust.AdjustAcV2;
import com.lanronia.plugv1.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {

    public static void startDeviceName(Activity activity, boolean removePre, @NonNull Bundle bundle) {
        JumpUtil.jumpWithBundle(activity, DeviceNameAc.class, removePre, bundle);
    }

    private DetailInfo detailInfo;

    @Override
    protected void handleIntent(Intent intent) {
        // detailInfo stays null if the extra is absent, and every getter below reads it.
        detailInfo = intent.getParcelableExtra("intent_ac_detail_info");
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
    protected String getDevice() {
        return detailInfo.device;
    }

    @Override
    protected void onSkip() {
        // Does nothing while the app is in the background, so no screen is opened then.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        Class mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        DetailInfo detailInfo = this.detailInfo;
        Bundle bundle = ConsV1.buildBundle(detailInfo.goodsType, detailInfo.sku, detailInfo.device, detailInfo.spec, detailInfo.deviceName, detailInfo.topic, detailInfo.mac, detailInfo.versionSoft, detailInfo.versionHard);
        // When this is true the bundle goes to AdjustAcV2, otherwise to AdjustAc; the bundle is
        // the same in both cases.
        boolean supportPactV2 = Support.isSwitchReady(detailInfo.goodsType);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "doSkip() supportPactV2 = " + supportPactV2);
        }
        if (supportPactV2) {
          BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, AdjustAcV2.class, bundle);
        } else {
          BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, AdjustAc.class, bundle);
        }
    }

    @Override
    protected void onNameUpdated(String name) {
        // The new name is stored first, so the bundle that onSkip builds carries it.
        detailInfo.deviceName = name;
        onSkip();
    }

}

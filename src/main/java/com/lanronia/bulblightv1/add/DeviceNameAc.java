/*
 * Lets the user name a newly added light, then moves on to its control screen. It reads a
 * DetailInfo from "intent_ac_detail_info" and gives its sku, device and name to the base class.
 * Saving a name and skipping both go through onSkip. onSkip sends the default-tab event and passes
 * the main screen class, an adjust screen class and the bundle from ConsV1.buildAdjustBundle to
 * finishOtherAndStartNewAc.
 */
package com.lanronia.bulblightv1.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.bulblightv1.ConsV1;
import com.lanronia.bulblightv1.adjust.AdjustAcV1;
import com.lanronia.bulblightv1.adjust.AdjustAcV2;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

/**
 * 自定义设备名
 */
public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private DetailInfo detailInfo;

    public static void startDeviceName(Activity activity, boolean finish, @NonNull Bundle extras) {
        JumpUtil.jumpWithBundle(activity, DeviceNameAc.class, finish, extras);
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
    protected String getDeviceName() {
        return detailInfo.deviceName;
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        // Stores the new name so the adjust bundle carries it.
        detailInfo.deviceName = deviceName;
        onSkip();
    }

    @Override
    protected void onSkip() {
        boolean isBackground = BaseApplication.getBaseApplication().isInBackground();
        // Does nothing while the app is in the background, so the flow does not move on to an
        // adjust screen then.
        if (isBackground) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        Class mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        DetailInfo info = detailInfo;
        Bundle bundle = ConsV1.buildAdjustBundle(info.goodsType, info.sku, info.device, info.spec, info.deviceName, info.topic, info.mac, info.versionSoft, info.versionHard);
        // Goods type 10 opens AdjustAcV2. Every other type, including 9, opens AdjustAcV1.
        if(10 == detailInfo.goodsType){
            BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, AdjustAcV2.class, bundle);
        }else{
            BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, AdjustAcV1.class, bundle);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        detailInfo = intent.getParcelableExtra("intent_ac_detail_info");
    }
}

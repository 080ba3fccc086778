/*
 * Adjust screen for devices reached over BLE and IoT. It builds its BleIotInfo from the ExtInfo
 * parcelable carried by the launching Intent and hands that info to a FrameV1. It picks the title
 * icons by goods type, and it reports a scene's own code as the mode type when the sub-mode is a
 * scene.
 */
package com.lanronia.hollowlamp.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2home.sku.SkuIcM;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.pact.AbsPactAdjustAc4BleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.hollowlamp.add.ExtInfo;
import com.lanronia.hollowlamp.ble.SubModeScenes;
import com.lanronia.hollowlamp.pact.Support;

public class AdjustAcV1 extends AbsPactAdjustAc4BleIot {

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult iFrameResult, BleIotInfo bleIotInfo) {
        return new FrameV1(iFrameResult, bleIotInfo);
    }

    @NonNull
    @Override
    protected BleIotInfo createBleIotInfo(Intent intent) {
        // The Intent must carry an ExtInfo under "intent_ac_ext_info". Without it the screen
        // cannot be built, so the method throws instead of returning a partial info.
        ExtInfo extInfo = intent.getParcelableExtra("intent_ac_ext_info");
        if (extInfo == null) {
            throw new IllegalArgumentException("intent_ac_ext_info is null");
        }
        int code = extInfo.ic;
        // An ic of 0 counts as unset and is replaced by the default number SkuIcM gives for this
        // sku. Any non-zero value is kept as is.
        if(code==0)code=SkuIcM.getInstance().getDefIcNum(extInfo.sku);
        BleIotInfo info = new BleIotInfo(extInfo.sku, extInfo.goodsType, extInfo.device,
                extInfo.spec, extInfo.deviceName, extInfo.bleName, extInfo.bleAddress,
                extInfo.wifiMac, extInfo.topic, extInfo.versionHard);
        // versionSoft and icNum are not constructor parameters, so they are assigned after
        // construction.
        info.versionSoft = extInfo.versionSoft;
        info.icNum = code;
        return info;
    }

    @Override
    protected int[] getViewIds() {
        return Support.getTitleIcons(iotInfo.goodsType);
    }


    @Override
    protected int getModeType(ISubMode subMode) {
        // For scene sub-modes the scene code itself serves as the mode type. Every other sub-mode
        // uses the base class rule.
        if (subMode instanceof SubModeScenes) {
            return ((SubModeScenes) subMode).sceneCode;
        }
        return super.getModeType(subMode);
    }

    @Override
    protected boolean isSupportServiceScenes() {
        // Always true, so service scenes are enabled for every device this screen opens.
        return true;
    }

    @Override
    protected String getLogTag() {
        return "AdjustAcV1";
    }
}

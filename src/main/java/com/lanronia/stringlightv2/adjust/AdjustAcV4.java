/*
 * Builds an IoT adjust screen like AdjustAcV2, but its device data comes from an Info4BleWifi
 * parcelable, and createFrame wraps the result in a FrameV4. createBleIotInfo copies Bluetooth,
 * wifi MAC and topic fields into a BleIotInfo. getViewIds and getVersionType then use Support with
 * the inherited iotInfo fields. Scene sub-modes report their scene code as the mode type.
 */
package com.lanronia.stringlightv2.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.support.Info4BleWifi;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.pact.AbsPactAdjustAc4BleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.stringlightv2.adjust.v2.FrameV4;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.lanronia.stringlightv2.pact.Support;

/**
 * v4 物联网
 */
public class AdjustAcV4 extends AbsPactAdjustAc4BleIot {
    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult result, BleIotInfo bleIotInfo) {
        return new FrameV4(result, bleIotInfo);
    }

    @NonNull
    @Override
    protected BleIotInfo createBleIotInfo(Intent intent) {
        Info4BleWifi infoW = intent.getParcelableExtra(
                "intent_ac_key_info4BleWifi");
        // Throws IllegalArgumentException when the extra is absent, so no frame is ever built
        // without device data.
        if (infoW == null)
            throw new IllegalArgumentException("intent_ac_key_info4BleWifi is null");
        // Info4BleWifi carries no spec, so an empty string is passed; the hardware version goes
        // through the constructor.
        BleIotInfo iotInfo = new BleIotInfo(infoW.sku, infoW.goodsType, infoW.device, "", infoW.deviceName,
                infoW.bleName, infoW.bleAddress, infoW.wifiMac, infoW.topic, infoW.versionHard);
        // The software version is set separately; getVersionType depends on it.
        iotInfo.versionSoft = infoW.versionSoft;
        return iotInfo;
    }

    @Override
    protected int[] getViewIds() {
        return Support.getTitleIcons(iotInfo.goodsType, iotInfo.sku);
    }

    @Override
    protected int getModeType(ISubMode mode) {
        if (mode instanceof SubModeScenes) {
            // For scene sub-modes the scene code replaces the base mode type.
            return ((SubModeScenes) mode).getSceneCode();
        }
        return super.getModeType(mode);
    }

    @Override
    protected int getVersionType() {
        // Maps the support status onto two scene versions: 1 for statuses of 1 or more, otherwise
        // 0.
        return Support.getSupportStatus(iotInfo.versionSoft, iotInfo.pactCode, iotInfo.sku) >= 1 ? 1 : 0;
    }

    @Override
    protected boolean isSupportServiceScenes() {
        return true;
    }

    @Override
    protected String getLogTag() {
        return "AdjustAcV4-stringLightV2";
    }
}

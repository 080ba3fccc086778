/*
 * Builds the IoT adjust screen for this light, which reaches the device over Bluetooth and also
 * through its wifi MAC and topic. createBleIotInfo reads the ExtInfo parcelable from the intent,
 * and createFrame wraps the result in a FrameV2. getViewIds and getVersionType use Support with
 * the inherited iotInfo fields. Scene sub-modes report their scene code as the mode type.
 */
package com.lanronia.stringlightv2.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.pact.AbsPactAdjustAc4BleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.stringlightv2.add.ExtInfo;
import com.lanronia.stringlightv2.adjust.v2.FrameV2;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.lanronia.stringlightv2.pact.Support;

/**
 * 物联网
 */
public class AdjustAcV2 extends AbsPactAdjustAc4BleIot {
    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult result, BleIotInfo bleIotInfo) {
        return new FrameV2(result, bleIotInfo);
    }

    @NonNull
    @Override
    protected BleIotInfo createBleIotInfo(Intent intent) {
        ExtInfo extInfo = intent.getParcelableExtra(
                "intent_ac_ext_info");
        // Without the extra there is no device to control, so this throws IllegalArgumentException
        // instead of returning.
        if (extInfo == null) throw new IllegalArgumentException("intent_ac_ext_info is null");
        // The wifi MAC and topic are passed in alongside the Bluetooth fields, and the hardware
        // version goes through the constructor here.
        BleIotInfo bleIotInfo =
                new BleIotInfo(extInfo.sku, extInfo.goodsType, extInfo.device, extInfo.spec,
                        extInfo.deviceName, extInfo.bleName, extInfo.bleAddress,
                        extInfo.wifiMac, extInfo.topic, extInfo.versionHard);
        // Only the software version is set afterwards; getVersionType reads it.
        bleIotInfo.versionSoft = extInfo.versionSoft;
        return bleIotInfo;
    }

    @Override
    protected int[] getViewIds() {
        return Support.getTitleIcons(iotInfo.goodsType, iotInfo.sku);
    }

    @Override
    protected int getModeType(ISubMode mode) {
        if (mode instanceof SubModeScenes) {
            // For scene sub-modes the scene code replaces the base class's mode type.
            return ((SubModeScenes) mode).getSceneCode();
        }
        return super.getModeType(mode);
    }

    @Override
    protected int getVersionType() {
        // Any support status of 1 or more maps to 1 and anything lower maps to 0, e.g. 3 gives 1.
        return Support.getSupportStatus(iotInfo.versionSoft, iotInfo.pactCode, iotInfo.sku) >= 1 ? 1 : 0;
    }

    @Override
    protected boolean isSupportServiceScenes() {
        return true;
    }

    @Override
    protected String getLogTag() {
        return "AdjustAcV2-stringLightV2";
    }
}

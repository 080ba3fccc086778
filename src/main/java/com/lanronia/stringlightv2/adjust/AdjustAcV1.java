/*
 * Builds the Bluetooth-only (non-IoT) adjust screen for this light from the ExtInfo parcelable
 * carried by the launching intent. parseBleInfo turns that extra into a BleInfo, and createFrame
 * wraps it in a FrameV1. getHeaderResIds and getSceneVersion look things up through Support using
 * the inherited bleInfo fields. Scene sub-modes are identified by their own scene code.
 */
package com.lanronia.stringlightv2.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.pact.AbsPactAdjustAc4Ble;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.stringlightv2.add.ExtInfo;
import com.lanronia.stringlightv2.adjust.v1.FrameV1;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.lanronia.stringlightv2.pact.Support;

/**
 * 非物联网
 */
public class AdjustAcV1 extends AbsPactAdjustAc4Ble {

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult result, BleInfo info) {
        return new FrameV1(result, info);
    }

    @NonNull
    @Override
    protected BleInfo parseBleInfo(Intent intent) {
        ExtInfo extInfo = intent.getParcelableExtra(
                "intent_ac_ext_info");
        // A missing extra fails here with IllegalArgumentException, so the screen never starts
        // with an empty BleInfo.
        if (extInfo == null) throw new IllegalArgumentException("intent_ac_ext_info is null");
        BleInfo bleInfo = new BleInfo(extInfo.sku, extInfo.goodsType, extInfo.device, extInfo.spec,
                extInfo.deviceName, extInfo.bleName, extInfo.bleAddress);
        // The versions are not constructor arguments, so they are copied separately;
        // getSceneVersion later reads versionSoft.
        bleInfo.versionSoft = extInfo.versionSoft;
        bleInfo.versionHard = extInfo.versionHard;
        return bleInfo;
    }

    @Override
    protected int[] getHeaderResIds() {
        return Support.getTitleIcons(bleInfo.goodsType, bleInfo.sku);
    }

    @Override
    protected int getModeIndex(ISubMode mode) {
        if (mode instanceof SubModeScenes) {
            // For scene sub-modes the scene code is returned in place of the base class's index.
            return ((SubModeScenes) mode).getSceneCode();
        }
        return super.getModeIndex(mode);
    }

    @Override
    protected int getSceneVersion() {
        // Collapses the support status to 0 or 1, e.g. status 2 gives 1 and status 0 gives 0.
        return Support.getSupportStatus(bleInfo.versionSoft, bleInfo.pactCode, bleInfo.sku) >= 1 ? 1 : 0;
    }

    @Override
    protected boolean isSupportScenesConfig() {
        return true;
    }

    @Override
    protected String getLogTag() {
        return "AdjustAcV1-stringLightV2";
    }
}

/*
 * Builds a Bluetooth-only adjust screen like AdjustAcV1, but its device data comes from an
 * Info4Ble parcelable, and createFrame wraps the result in a FrameV3. parseBleInfo turns the extra
 * into a BleInfo. Title icons and the 0-or-1 scene version then come from Support using the
 * inherited bleInfo fields. Scene sub-modes report their scene code as the index.
 */
package com.lanronia.stringlightv2.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2home.pact.support.Info4Ble;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.pact.AbsPactAdjustAc4Ble;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.stringlightv2.adjust.v1.FrameV3;
import com.lanronia.stringlightv2.ble.SubModeScenes;
import com.lanronia.stringlightv2.pact.Support;

/**
 * 非物联网
 */
public class AdjustAcV3 extends AbsPactAdjustAc4Ble {

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult result, BleInfo info) {
        return new FrameV3(result, info);
    }

    @NonNull
    @Override
    protected BleInfo parseBleInfo(Intent intent) {
        Info4Ble info4Ble = intent.getParcelableExtra(
                "intent_ac_key_info4Ble");
        // A null extra means the caller sent no device data, so construction stops with
        // IllegalArgumentException.
        if (info4Ble == null)
            throw new IllegalArgumentException("intent_ac_key_info4Ble is null");
        // Info4Ble supplies no spec, so an empty string is passed in that position.
        BleInfo bleInfo = new BleInfo(info4Ble.sku, info4Ble.goodsType,
                info4Ble.device, "", info4Ble.deviceName, info4Ble.bleName, info4Ble.bleAddress);
        // Both versions are assigned after construction; getSceneVersion reads versionSoft.
        bleInfo.versionSoft = info4Ble.versionSoft;
        bleInfo.versionHard = info4Ble.versionHard;
        return bleInfo;
    }

    @Override
    protected int[] getHeaderResIds() {
        return Support.getTitleIcons(bleInfo.goodsType, bleInfo.sku);
    }

    @Override
    protected int getModeIndex(ISubMode mode) {
        if (mode instanceof SubModeScenes) {
            // For scene sub-modes the scene code replaces the inherited index.
            return ((SubModeScenes) mode).getSceneCode();
        }
        return super.getModeIndex(mode);
    }

    @Override
    protected int getSceneVersion() {
        // Clamps the support status to 1 or 0, e.g. status 1 gives 1 and negative values give 0.
        return Support.getSupportStatus(bleInfo.versionSoft, bleInfo.pactCode, bleInfo.sku) >= 1 ? 1 : 0;
    }

    @Override
    protected boolean isSupportScenesConfig() {
        return true;
    }

    @Override
    protected String getLogTag() {
        return "AdjustAcV3-stringLightV2";
    }
}

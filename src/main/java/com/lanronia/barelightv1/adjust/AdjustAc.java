/*
 * Supplies the device-specific pieces of a BLE light adjust screen to its base class. It rebuilds
 * a BleInfo from the launching Intent's extras and falls back to the SKU's default IC count when
 * none is passed. It also creates a FrameV1 bound to that info, picks header icons by goods type
 * and SKU, and reports scene sub-modes by their scene number. Scene configuration is switched on
 * at scene version 1.
 */
package com.lanronia.barelightv1.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.barelightv1.adjust.v1.FrameV1;
import com.lanronia.barelightv1.ble.SubModeScenes;
import com.lanronia.barelightv1.pact.Support;
import com.lanronia.base2home.sku.SkuIcM;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.pact.AbsPactAdjustAc4Ble;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;

public class AdjustAc extends AbsPactAdjustAc4Ble {

    @Override
    @NonNull
    protected IFrame createFrame(IFrameResult iFrameResult, BleInfo bleInfo) {
        // The frame gets both the result callback and the parsed device info, so it sees the same
        // BleInfo the screen uses.
        return new FrameV1(iFrameResult, bleInfo);
    }

    @NonNull
    @Override
    protected BleInfo parseBleInfo(Intent intent) {
        // getStringExtra returns null for an absent key, so any of these strings can be null; the
        // goodsType extra defaults to 0.
        String sku = intent.getStringExtra("intent_ac_adjust_sku");
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        int goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        String versionSoft = intent.getStringExtra("intent_ac_adjust_versionSoft");
        String versionHard = intent.getStringExtra("intent_ac_adjust_versionHard");
        // This extra uses a different key prefix from the others. An absent extra and an explicit
        // 0 both fall through to the SKU default below.
        int icNum = intent.getIntExtra("intent_ac_key_ic", 0);
        // No IC count passed: fall back to the SKU's default
        if (icNum == 0) {
            icNum = SkuIcM.getInstance().getDefIcNum(sku);
        }
        // The constructor takes only seven fields, so the IC count and both version strings are
        // set on the object afterwards.
        BleInfo bleInfo = new BleInfo(sku, goodsType, device, spec, deviceName, bleName, bleAddress);
        bleInfo.icNum = icNum;
        bleInfo.versionSoft = versionSoft;
        bleInfo.versionHard = versionHard;
        return bleInfo;
    }

    @Override
    protected int[] getHeaderResIds() {
        // Reads the inherited bleInfo field, so it relies on that field already holding the parsed
        // device info.
        return Support.getTitleIcons(bleInfo.goodsType, bleInfo.sku);
    }

    @Override
    protected int getModeIndex(ISubMode mode) {
        // A scene sub-mode is indexed by its scene number; every other mode uses the base class's
        // indexing.
        if (mode instanceof SubModeScenes) {
            return ((SubModeScenes) mode).getScene();
        }
        return super.getModeIndex(mode);
    }

    @Override
    protected boolean isSupportScenesConfig() {
        return true;
    }

    @Override
    protected int getSceneVersion() {
        return 1;
    }

    @Override
    protected String getLogTag() {
        return "AdjustAc";
    }
}

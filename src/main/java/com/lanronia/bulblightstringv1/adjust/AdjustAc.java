/*
 * Bluetooth-only control screen for this light. It rebuilds the device description from the
 * launching intent's extras, hands it to a FrameV1 that carries the screen's content, and picks
 * header images by goods type. getHeaderResIds reads the inherited bleInfo field, so it needs that
 * field set before it runs.
 */
package com.lanronia.bulblightstringv1.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.pact.AbsPactAdjustAc4Ble;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.bulblightstringv1.adjust.v1.FrameV1;
import com.lanronia.bulblightstringv1.pact.Support;

public class AdjustAc extends AbsPactAdjustAc4Ble{
    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult errorCode, BleInfo mBleInfo) {
        return new FrameV1(errorCode, mBleInfo);
    }

    @NonNull
    @Override
    protected BleInfo parseBleInfo(Intent intent) {
        // Any absent string extra comes back null and is stored as null in the BleInfo, since no
        // value is checked here.
        String sku = intent.getStringExtra("intent_ac_adjust_sku");
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        // A missing goods type falls back to 0, and that 0 is also what getHeaderResIds later uses
        // to choose images.
        int goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        String versionSoft = intent.getStringExtra("intent_ac_adjust_version_soft");
        String versionHard = intent.getStringExtra("intent_ac_adjust_version_hard");
        BleInfo bleInfo = new BleInfo(sku, goodsType, device, spec, deviceName, bleName, bleAddress);
        // The firmware versions are assigned as fields after construction because the constructor
        // used here takes neither.
        bleInfo.versionSoft = versionSoft;
        bleInfo.versionHard = versionHard;
        return bleInfo;
    }

    @Override
    protected int[] getHeaderResIds() {
        return Support.getTitleImages(bleInfo.goodsType);
    }

    @Override
    protected String getLogTag() {
        return "AdjustAc";
    }
}

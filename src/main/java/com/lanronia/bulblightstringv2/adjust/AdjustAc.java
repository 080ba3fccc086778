/*
 * Adjustment screen for this light over BLE: parseBleInfo rebuilds the device details from the
 * launching Intent, createFrame hands them with the result callback to a FrameV1, and the header
 * icons are picked by goods type through Support. getHeaderResIds reads the inherited bleInfo
 * field, so that field has to be set before the header is built.
 */
package com.lanronia.bulblightstringv2.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.pact.AbsPactAdjustAc4Ble;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.bulblightstringv2.adjust.v1.FrameV1;
import com.lanronia.bulblightstringv2.pact.Support;

public class AdjustAc extends AbsPactAdjustAc4Ble {

    @Override
    @NonNull
    protected BleInfo parseBleInfo(Intent intent) {
        // getStringExtra yields null for any absent key and getIntExtra falls back to 0, so a
        // partial Intent still builds a BleInfo, just with gaps.
        final String sku = intent.getStringExtra("intent_ac_adjust_sku");
        final String device = intent.getStringExtra("intent_ac_adjust_device");
        final String spec = intent.getStringExtra("intent_ac_adjust_spec");
        final String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        final int goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        final String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        final String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        final String softwareVersion = intent.getStringExtra("intent_ac_adjust_version_soft");
        final String hardwareVersion = intent.getStringExtra("intent_ac_adjust_version_hard");
        // The version strings are not constructor arguments, so they are assigned after
        // construction.
        final BleInfo info = new BleInfo(sku, goodsType, device, spec, deviceName, bleName, bleAddress);
        info.versionSoft = softwareVersion;
        info.versionHard = hardwareVersion;
        return info;
    }

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult iFrameResult, BleInfo bleInfo) {
        return new FrameV1(iFrameResult, bleInfo);
    }

    @Override
    protected int[] getHeaderResIds() {
        return Support.getIconsByType(bleInfo.goodsType);
    }

    @Override
    protected boolean isDeviceStateVisible() {
        return false;
    }

    @Override
    protected String getLogTag() {
        return "AdjustAc";
    }

}

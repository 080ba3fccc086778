/*
 * Bluetooth-plus-Wi-Fi variant of the control screen. It reads the device identity, Wi-Fi MAC,
 * topic and both version strings from the launching intent's extras into a BleIotInfo, then builds
 * a FrameV2 around it. Header images come from the goods type held in the inherited iotInfo field.
 */
package com.lanronia.bulblightstringv1.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.pact.AbsPactAdjustAc4BleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.bulblightstringv1.adjust.v2.FrameV2;
import com.lanronia.bulblightstringv1.pact.Support;

public class AdjustAcV2 extends AbsPactAdjustAc4BleIot {

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult errorCode, BleIotInfo mBleInfo) {
        return new FrameV2(errorCode, mBleInfo);
    }

    @NonNull
    @Override
    protected BleIotInfo createBleIotInfo(Intent intent) {

        String sku = intent.getStringExtra("intent_ac_adjust_sku");
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        int goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        // Unlike AdjustAc, the Wi-Fi MAC and topic extras are read here, and any absent extra is
        // null.
        String wifiMac = intent.getStringExtra("intent_ac_adjust_wifiMac");
        String topic = intent.getStringExtra("intent_ac_adjust_topic");
        String versionHard = intent.getStringExtra("intent_ac_adjust_version_hard");
        String versionSoft = intent.getStringExtra("intent_ac_adjust_version_soft");

        // The hardware version is passed as a constructor argument, while the software version is
        // assigned as a field afterwards.
        BleIotInfo bleIotInfo = new BleIotInfo(sku, goodsType, device, spec, deviceName, bleName, bleAddress, wifiMac, topic, versionHard);
        bleIotInfo.versionSoft = versionSoft;
        return bleIotInfo;
    }

    @Override
    protected int[] getViewIds() {
        // This is the same lookup as AdjustAc.getHeaderResIds, but it is keyed on iotInfo instead
        // of bleInfo.
        return Support.getTitleImages(iotInfo.goodsType);
    }

    @Override
    protected String getLogTag() {
        return "AdjustAcV2";
    }
}

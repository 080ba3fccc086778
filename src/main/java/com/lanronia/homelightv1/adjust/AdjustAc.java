/*
 * Builds the device-adjust screen for this light family. The intent extras are unpacked into a
 * BleIotInfo, a FrameV1 is created from that info and the frame result, and the title resource ids
 * are chosen by the device's goods type. Every method here is an override, so the superclass
 * decides when each one runs. getViewIds reads the inherited iotInfo field, so that field must
 * already hold the device info when it is called.
 */
package com.lanronia.homelightv1.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.pact.AbsPactAdjustAc4BleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.homelightv1.adjust.v1.FrameV1;
import com.lanronia.homelightv1.pact.Support;

public class AdjustAc extends AbsPactAdjustAc4BleIot {

    @Override
    @NonNull
    protected IFrame createFrame(IFrameResult result, BleIotInfo bleIotInfo) {
        return new FrameV1(result, bleIotInfo);
    }

    @Override
    @NonNull
    protected BleIotInfo createBleIotInfo(final Intent intent) {
        // Each extra is read by a fixed key, and a missing string extra comes back null and is
        // passed on as is; a missing goods type defaults to 0.
        String mSku = intent.getStringExtra("intent_ac_adjust_sku");
        String mDevice = intent.getStringExtra("intent_ac_adjust_device");
        String mSpec = intent.getStringExtra("intent_ac_adjust_spec");
        String mDeviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        int mGoodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String mBleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        String mBleName = intent.getStringExtra("intent_ac_adjust_bleName");
        String mWifiMac = intent.getStringExtra("intent_ac_adjust_wifiMac");
        String mTopic = intent.getStringExtra("intent_ac_adjust_topic");
        String mVersionHard = intent.getStringExtra("intent_ac_adjust_versionHard");
        String mVersionSoft = intent.getStringExtra("intent_ac_adjust_versionSoft");
        BleIotInfo bleIotInfo = new BleIotInfo(mSku, mGoodsType, mDevice, mSpec, mDeviceName, mBleName, mBleAddress, mWifiMac, mTopic, mVersionHard);
        bleIotInfo.versionSoft = mVersionSoft;
        return bleIotInfo;
    }

    @Override
    protected String getLogTag() {
        return "AdjustAc4HomeLightV1";
    }

    @Override
    protected int[] getViewIds() {
        return Support.getTitleResIds(iotInfo.goodsType);
    }

}

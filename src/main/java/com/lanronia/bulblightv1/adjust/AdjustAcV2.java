/*
 * Same adjust flow as AdjustAcV1 and the same extra keys, but it builds a FrameV2 and logs under
 * its own tag. The base class parses the intent into an IotInfo. That IotInfo then supplies the
 * goods type that picks the header icons and is handed to the frame.
 */
package com.lanronia.bulblightv1.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.pact.AbsPactAdjustAc4Iot;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IotInfo;
import com.lanronia.bulblightv1.adjust.ui.v2.FrameV2;
import com.lanronia.bulblightv1.pact.Support;

public class AdjustAcV2 extends AbsPactAdjustAc4Iot {

    @Override
    protected int[] getHeaderIds() {
        // Header icon ids come from Support keyed by goods type, so both adjust screens show the
        // same icons for the same type.
        return Support.getIconResIds(iotInfo.goodsType);
    }

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult frameResult, IotInfo iotInfo) {
        return new FrameV2(frameResult, iotInfo);
    }

    @Override
    @NonNull
    protected IotInfo parseIotInfo(Intent intent) {
        String sku = intent.getStringExtra("intent_ac_adjust_sku");
        // Missing goods type falls back to 0, the same default AdjustAcV1 uses.
        int goodsType = intent.getIntExtra("intent_ac_goods_type", 0);
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        String topic = intent.getStringExtra("intent_ac_adjust_topic");
        String mac = intent.getStringExtra("intent_ac_adjust_mac");
        String versionSoft = intent.getStringExtra("intent_ac_adjust_versionSoft");
        String versionHard = intent.getStringExtra("intent_ac_adjust_versionHard");
        // Argument order is goods type, sku, spec, device, mac, topic, device name, which differs
        // from the order the extras are read in.
        IotInfo data = new IotInfo(goodsType, sku, spec, device, mac, topic, deviceName);
        data.versionSoft = versionSoft;
        data.versionHard = versionHard;
        return data;
    }

    @Override
    protected String getLogTag() {
        return "AdjustAc-Bulb2";
    }
}

/*
 * Control page for the plug: it rebuilds an IotInfo from intent extras, creates a FrameV1 from it
 * and the frame result, and asks Support for header icons by goods type and sku.
 */
package com.lanronia.plugv1.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.pact.AbsPactAdjustAc4Iot;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IotInfo;
import com.lanronia.plugv1.adjust.v1.FrameV1;
import com.lanronia.plugv1.pact.Support;

/**
 * 插座设备调节页
 */
public class AdjustAc extends AbsPactAdjustAc4Iot {


    @Override
    protected int[] getHeaderIds() {
        return Support.getSwitchIcons(iotInfo.goodsType, iotInfo.sku);
    }

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult frameResult, IotInfo iotInfo) {
        return new FrameV1(frameResult, iotInfo);
    }

    @NonNull
    @Override
    protected IotInfo parseIotInfo(Intent intent) {
        // Every key here must match the one the launching code used; a missing string extra yields
        // null.
        String sku = intent.getStringExtra("intent_ac_adjust_sku");
        // A missing goods-type extra becomes 0.
        int goodsType = intent.getIntExtra("intent_ac_goods_type", 0);
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        String topic = intent.getStringExtra("intent_ac_adjust_topic");
        String mac = intent.getStringExtra("intent_ac_adjust_mac");
        String versionSoft = intent.getStringExtra("intent_ac_adjust_versionSoft");
        String versionHard = intent.getStringExtra("intent_ac_adjust_versionHard");
        // The soft and hard versions are not constructor arguments, so they are set on the object
        // afterwards; a missing extra leaves them null.
        IotInfo iotInfo = new IotInfo(goodsType, sku, spec, device, mac, topic, deviceName);
        iotInfo.versionSoft = versionSoft;
        iotInfo.versionHard = versionHard;
        return iotInfo;
    }

    @Override
    protected String getLogTag() {
        return "AdjustAc-PlugV1";
    }
}

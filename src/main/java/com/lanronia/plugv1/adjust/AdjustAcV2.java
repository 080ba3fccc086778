/*
 * Variant of the plug control page: it parses the same intent extras as AdjustAc but creates a
 * FrameV2, and it also listens for night-mode set requests on the event bus. When no frame exists
 * or the frame has no night-mode UI, it answers the request itself with a failed
 * ResultEventNightMode, so the requester still gets a reply.
 */
package com.lanronia.plugv1.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.pact.AbsPactAdjustAc4Iot;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IotInfo;
import com.lanronia.plugv1.adjust.v2.FrameV2;
import com.lanronia.plugv1.iot.EventSetNightMode;
import com.lanronia.plugv1.iot.ResultEventNightMode;
import com.lanronia.plugv1.pact.Support;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 插座设备调节页（V2）
 */
public class AdjustAcV2 extends AbsPactAdjustAc4Iot {

    @Override
    protected int[] getHeaderIds() {
        return Support.getSwitchIcons(iotInfo.goodsType, iotInfo.sku);
    }

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult frameResult, IotInfo iotInfo) {
        return new FrameV2(frameResult, iotInfo);
    }

    @NonNull
    @Override
    protected IotInfo parseIotInfo(Intent intent) {
        String sku = intent.getStringExtra("intent_ac_adjust_sku");
        int goodsType = intent.getIntExtra("intent_ac_goods_type", 0);
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        String topic = intent.getStringExtra("intent_ac_adjust_topic");
        String mac = intent.getStringExtra("intent_ac_adjust_mac");
        String versionSoft = intent.getStringExtra("intent_ac_adjust_versionSoft");
        String versionHard = intent.getStringExtra("intent_ac_adjust_versionHard");
        IotInfo iotInfo = new IotInfo(goodsType, sku, spec, device, mac, topic, deviceName);
        iotInfo.versionSoft = versionSoft;
        iotInfo.versionHard = versionHard;
        return iotInfo;
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread instead of running it inside the poster's
     * call, so the result is posted after the request has returned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventSetNightMode(EventSetNightMode event) {
        // No frame to handle the request yet: answer with a failed result
        if (frame == null || !((FrameV2) frame).hasNightModeUi()) {
            ResultEventNightMode.post(false, false);
        }
    }

    @Override
    protected String getLogTag() {
        return "AdjustAcV2-PlugV1";
    }
}

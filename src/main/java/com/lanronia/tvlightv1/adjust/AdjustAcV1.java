/*
 * Control screen for the added device. It rebuilds a BleInfoV1 from the extras DeviceNameAc sends
 * and creates a FrameV1 over it. It also supplies the header icons, scene settings and log tag
 * that the base screen asks for. An EventRetryConnectBle makes it search for the device again, but
 * only when no BLE link is up.
 */
package com.lanronia.tvlightv1.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.pact.AbsPactAdjustAc4Ble;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.ble.BleController;
import com.lanronia.tvlightv1.adjust.v1.BleInfoV1;
import com.lanronia.tvlightv1.adjust.v1.FrameV1;
import com.lanronia.tvlightv1.pact.Support;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustAcV1 extends AbsPactAdjustAc4Ble {

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult callback, BleInfo bleInfo) {
        return new FrameV1(callback, bleInfo);
    }


    @Override
    @NonNull
    protected BleInfo parseBleInfo(Intent intent) {
        String sku = intent.getStringExtra("intent_ac_adjust_sku");
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        String name = intent.getStringExtra("intent_ac_adjust_deviceName");
        // A missing goods type reads as 0, and missing string extras come back null.
        int goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        String versionSoft = intent.getStringExtra("intent_ac_adjust_versionSoft");
        String versionHard = intent.getStringExtra("intent_ac_adjust_versionHard");

        BleInfo bleInfo = new BleInfoV1(sku, goodsType, device, spec, name, bleName, bleAddress);
        // The versions are set after construction, carrying the values ConnectDialog read from the
        // device.
        bleInfo.versionSoft = versionSoft;
        bleInfo.versionHard = versionHard;
        return bleInfo;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRetryConnectBle(EventRetryConnectBle eventConnectBle) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventRetryConnectBle()");
        }
        if (BleController.getInstance().isConnected()) {
            return;
        }
        // The retry runs only when a frame already exists and the controller reports no
        // connection.
        if (null != frame) {
            frame.findDevice();
        }
    }

    @Override
    protected int[] getHeaderResIds() {
        // Header icons come from Support and are chosen by the goods type read from the intent.
        return Support.getTitleIcons(bleInfo.goodsType);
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

/*
 * Adjust screen for this light family: it rebuilds the device description from launch extras,
 * picks the protocol frame version from the goods type, and answers the base activity's feature
 * queries through Support. createBleIotInfo produces the info that createFrame receives. The other
 * overrides read the base class's iotInfo, so they depend on it being set. Scene sub-modes report
 * their scene code as the mode type.
 */
package com.lanronia.bulblightv3.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.pact.AbsPactAdjustAc4BleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.bulblightv3.adjust.v1.FrameV1;
import com.lanronia.bulblightv3.adjust.v2.FrameV2;
import com.lanronia.bulblightv3.ble.SubModeScenes;
import com.lanronia.bulblightv3.pact.Support;

public class AdjustAc extends AbsPactAdjustAc4BleIot {
    @Override
    protected boolean isHeaderStatusEnabled() {
        // Header status and service scenes both use this same Support check on the goods type.
        return Support.isFeatureEnabled(iotInfo.goodsType);
    }

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult result, BleIotInfo info) {
        // Goods type 38 selects FrameV2. Every other value selects FrameV1, including the 0
        // default used when the goods type extra is missing.
        if (info.goodsType!=38){
            return new FrameV1(result,info);
        }
        return new FrameV2(result,info);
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
        String wifiMac = intent.getStringExtra("intent_ac_adjust_wifiMac");
        String topic = intent.getStringExtra("intent_ac_adjust_topic");
        String versionHard = intent.getStringExtra("intent_ac_adjust_versionHard");
        BleIotInfo info = new BleIotInfo(sku, goodsType, device, spec, deviceName, bleName, bleAddress, wifiMac, topic, versionHard);
        // The soft version is not a constructor argument, so it is set on the built info
        // afterwards.
        info.versionSoft = intent.getStringExtra("intent_ac_adjust_versionSoft");
        return info;
    }

    @Override
    protected boolean isSupportServiceScenes() {
        return Support.isFeatureEnabled(iotInfo.goodsType);
    }

    @Override
    protected int[] getViewIds() {
        return Support.getSwitchIcons(iotInfo.goodsType);
    }

    @Override
    protected int getModeType(ISubMode mode) {
        // For scenes the scene code itself is the mode type; all other sub-modes fall back to the
        // base class mapping.
        if (mode instanceof SubModeScenes){
            return ((SubModeScenes) mode).sceneCode;
        }
        return super.getModeType(mode);
    }

    @Override
    protected String getLogTag() {
        return "AdjustAc-BulbLight";
    }

}

/*
 * Adjustment screen for the dream-color light v2 that fills in device-specific hooks of the shared
 * BLE/IoT adjust base class. createBleIotInfo turns the launch Intent's extras into a BleIotInfo,
 * and createFrame wraps that info in a FrameV1. The remaining overrides supply title icons by
 * goods type, scene codes as mode types, a fixed version type and the log tag.
 */
package com.lanronia.dreamcolorlightv2.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2home.sku.SkuIcM;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.pact.AbsPactAdjustAc4BleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.dreamcolorlightv2.adjust.v1.FrameV1;
import com.lanronia.dreamcolorlightv2.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv2.pact.Support;

public class AdjustAc extends AbsPactAdjustAc4BleIot {
    /**
     * The frame is always FrameV1, whatever the goods type or versions in the info.
     */
    @Override
    @NonNull
    protected IFrame createFrame(IFrameResult iFrameResult, BleIotInfo bleIotInfo) {
        return new FrameV1(iFrameResult, bleIotInfo);
    }

    @Override
    @NonNull
    protected BleIotInfo createBleIotInfo(Intent intent) {
        // Missing string extras come back as null and are passed on unchanged; goodsType and ic
        // default to 0.
        String sku = intent.getStringExtra("intent_ac_adjust_sku");
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String deviceSpil = intent.getStringExtra("intent_ac_adjust_spec");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        int type = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        String wifiMac = intent.getStringExtra("intent_ac_adjust_wifiMac");
        String topic = intent.getStringExtra("intent_ac_adjust_topic");
        String versionHard = intent.getStringExtra("intent_ac_versionHard");
        String versionSoft = intent.getStringExtra("intent_ac_versionSoft");
        int ic = intent.getIntExtra("intent_ac_ic", 0);
        // A zero ic, whether sent or absent, falls back to the SKU's default IC count from SkuIcM;
        // e.g. no extra → getIntExtra gives 0 → lookup by sku.
        if (0 == ic) {
            ic = SkuIcM.getInstance().getDefIcNum(sku);
        }
        BleIotInfo bleIotInfo = new BleIotInfo(sku, type, device, deviceSpil, deviceName, bleName, bleAddress, wifiMac, topic, versionHard);
        // versionSoft and icNum are not constructor parameters, so they are set on the built
        // object afterwards.
        bleIotInfo.versionSoft = versionSoft;
        bleIotInfo.icNum = ic;
        return bleIotInfo;
    }

    @Override
    protected int[] getViewIds() {
        // The icon ids depend only on the goods type held in the inherited iotInfo.
        return Support.getTitleIcons(iotInfo.goodsType);
    }

    @Override
    protected int getModeType(ISubMode iSubMode) {
        // A scene sub-mode reports its own scene code as the mode type; any other sub-mode gets
        // the base class's value.
        if (iSubMode instanceof SubModeScenes) {
            SubModeScenes subModeScenes = (SubModeScenes) iSubMode;
            return subModeScenes.getSceneCode();
        }
        return super.getModeType(iSubMode);
    }

    @Override
    protected boolean isSupportServiceScenes() {
        return true;
    }

    @Override
    protected int getVersionType() {
        return 1;
    }

    @Override
    protected String getLogTag() {
        return "AdjustAc4DreamColorLightV2";
    }
}

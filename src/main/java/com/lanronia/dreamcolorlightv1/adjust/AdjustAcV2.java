/*
 * Opens the adjust screen for a light that has both Bluetooth and a Wi-Fi link. createBleIotInfo
 * reads identity, connection details, versions and ic count from the launching Intent into a
 * BleIotInfo, and createFrame wraps that info in a FrameV2. The other overrides shape header
 * visibility, title icons, scene mode type and service scenes, all read from the inherited
 * iotInfo.
 */
package com.lanronia.dreamcolorlightv1.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2home.sku.SkuIcM;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.pact.AbsPactAdjustAc4BleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.dreamcolorlightv1.adjust.v2.FrameV2;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv1.pact.Support;

public class AdjustAcV2 extends AbsPactAdjustAc4BleIot {

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult iFrameResult, BleIotInfo iotInfo) {
        // FrameV2 is handed the same BleIotInfo that createBleIotInfo built.
        return new FrameV2(iFrameResult, iotInfo);
    }

    @NonNull
    @Override
    protected BleIotInfo createBleIotInfo(Intent intent) {
        String sku = intent.getStringExtra("intent_ac_adjust_sku");
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        int goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        // wifiMac and topic are extra to the Bluetooth-only screen and are passed on to the info
        // object.
        String wifiMac = intent.getStringExtra("intent_ac_adjust_wifiMac");
        String topic = intent.getStringExtra("intent_ac_adjust_topic");
        String versionHard = intent.getStringExtra("intent_ac_adjust_versionHard");
        String versionSoft = intent.getStringExtra("intent_ac_adjust_versionSoft");
        // As with goodsType, a missing ic extra reads as 0.
        int ic = intent.getIntExtra("intent_ac_adjust_ic", 0);
        // fall back to the sku's default ic when none was passed
        if (ic == 0) {
            ic = SkuIcM.getInstance().getDefIcNum(sku);
        }

        // versionHard goes through the constructor, while versionSoft and icNum are set as fields
        // after it.
        BleIotInfo iotInfo = new BleIotInfo(sku, goodsType, device, spec, deviceName, bleName, bleAddress, wifiMac, topic, versionHard);
        iotInfo.versionSoft = versionSoft;
        iotInfo.icNum = ic;
        return iotInfo;
    }

    @Override
    protected boolean isHeaderVisible() {
        // The header shows only for skus that Support reports as outside group two.
        return Support.isNotGroupTwoSku(iotInfo.sku);
    }

    @Override
    protected int[] getViewIds() {
        // Icons are chosen by goods type and sku through the Wi-Fi variant of Support's title icon
        // lookup.
        return Support.getTitleIconsIot(iotInfo.goodsType, iotInfo.sku);
    }

    @Override
    protected int getModeType(ISubMode ISubMode) {
        // A scene sub mode reports its scene code as the mode type. Any other sub mode falls back
        // to the base mapping.
        if (ISubMode instanceof SubModeScenes) {
            return ((SubModeScenes) ISubMode).getSceneCode();
        }
        return super.getModeType(ISubMode);
    }

    @Override
    protected void onDeviceNormal() {
        // The override only delegates, so the base behaviour is unchanged.
        super.onDeviceNormal();
    }

    @Override
    protected boolean isSupportServiceScenes() {
        // Service scenes are always on, with version type 1.
        return true;
    }

    @Override
    protected int getVersionType() {
        return 1;
    }

    @Override
    protected String getLogTag() {
        return "AdjustAcV2-DreamColorLightV1";
    }
}

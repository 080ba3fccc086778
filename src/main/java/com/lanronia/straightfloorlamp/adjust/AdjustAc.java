/*
 * Adapts the shared BLE and IoT adjust screen to this floor lamp. Device details arrive as intent
 * extras and become a BleIotInfo, and the FrameV1 frame is created from that info. The base-class
 * iotInfo field then chooses the title icons and supplies the connect state posted through
 * EventConnectType when the device is found normal or not found. Scene submodes are reported by
 * their own scene code.
 */
package com.lanronia.straightfloorlamp.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2home.sku.SkuIcM;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.pact.AbsPactAdjustAc4BleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.straightfloorlamp.adjust.v1.FrameV1;
import com.lanronia.straightfloorlamp.ble.SubModeScenes;
import com.lanronia.straightfloorlamp.pact.Support;
import com.lanronia.ui.ac.EventConnectType;
import com.solritor.base2app.infra.LogInfra;

public class AdjustAc extends AbsPactAdjustAc4BleIot {

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult listener, BleIotInfo info) {
        // Passes the listener and info straight to FrameV1; nothing is kept here.
        return new FrameV1(listener,info);
    }

    @NonNull
    @Override
    protected BleIotInfo createBleIotInfo(Intent intent) {

        // Intent.getStringExtra returns null for a missing key and getIntExtra returns the given
        // 0, so any of these values may be empty when the launcher leaves a key out.
        String sku = intent.getStringExtra("intent_ac_adjust_sku");
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        String name = intent.getStringExtra("intent_ac_adjust_deviceName");
        int type = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        String wifiMac = intent.getStringExtra("intent_ac_adjust_wifiMac");
        String topic = intent.getStringExtra("intent_ac_adjust_topic");
        String ver = intent.getStringExtra("intent_ac_adjust_versionHard");
        String verSoft = intent.getStringExtra("intent_ac_adjust_versionSoft");
        int ic = intent.getIntExtra("intent_ac_adjust_ic", 0);
        // Fall back to the sku's default ic count when none was passed
        int icNum = ic == 0 ? SkuIcM.getInstance().getDefIcNum(sku) : ic;
        // The constructor takes bleName before bleAddress, unlike the read order above. icNum and
        // versionSoft are not constructor arguments and are set afterwards. Example: with no ic
        // extra, ic is 0 and icNum becomes the sku default; an ic extra of 2 is kept as 2.
        BleIotInfo bleIotInfo = new BleIotInfo(sku, type, device, spec, name, bleName, bleAddress, wifiMac, topic, ver);
        bleIotInfo.icNum = icNum;
        bleIotInfo.versionSoft = verSoft;
        return bleIotInfo;
    }

    @Override
    protected int[] getViewIds() {
        // The title icon ids depend only on goodsType.
        return Support.getTitleIcons(iotInfo.goodsType);
    }

    @Override
    protected int getModeType(ISubMode subMode) {
        if (subMode instanceof SubModeScenes){
            // Scene submodes report their sceneCode as the mode type; every other submode uses the
            // base mapping.
            return ((SubModeScenes) subMode).sceneCode;
        }
        return super.getModeType(subMode);
    }

    @Override
    protected void onNoDeviceFound() {
        super.onNoDeviceFound();
        // After the base handling, -1 is posted as the connect type along with the current
        // connectState.
        EventConnectType.post(-1,iotInfo.connectState);
    }
    @Override
    protected void onDeviceNormal() {
        super.onDeviceNormal();
       if (LogInfra.openLog()){
           LogInfra.Log.d(logTag, "info.headerOpType = " + iotInfo.deviceIcon);
       }
        // The channel (deviceIcon, 1 BLE) is posted as the connect type and connectState (3: normal
        // with the lamp's state read) as the connect status once the base class sees the device as normal.
        EventConnectType.post(iotInfo.deviceIcon,iotInfo.connectState);
    }

    @Override
    protected boolean isSupportServiceScenes() {
        return true;
    }

    @Override
    protected String getLogTag() {
        return "AdjustAc-StraightFloorLampV1";
    }
}

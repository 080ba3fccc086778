/*
 * Opens the adjust screen for a Bluetooth-only light. parseBleInfo reads the device's identity,
 * versions and ic count from the launching Intent into a BleInfo, and createFrame wraps that info
 * in a FrameV1. The remaining overrides tune the base class's header icons, header visibility,
 * scene mode index and scene config from the inherited bleInfo. A retry-connect event asks the
 * inherited frame to look for the device again.
 */
package com.lanronia.dreamcolorlightv1.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2home.sku.SkuIcM;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.pact.AbsPactAdjustAc4Ble;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.ble.BleController;
import com.lanronia.dreamcolorlightv1.adjust.setting.EventRetryConnectBle;
import com.lanronia.dreamcolorlightv1.adjust.v1.FrameV1;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustAc extends AbsPactAdjustAc4Ble {

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult iFrameResult, BleInfo bleInfo) {
        // The frame gets both the result callback and the parsed device info.
        return new FrameV1(iFrameResult, bleInfo);
    }

    @NonNull
    @Override
    protected BleInfo parseBleInfo(Intent intent) {
        // All keys share the "intent_ac_adjust_" prefix; a missing string extra comes back as
        // null.
        String sku = intent.getStringExtra("intent_ac_adjust_sku");
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        // A missing goodsType or ic extra reads as 0.
        int goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String versionSoft = intent.getStringExtra("intent_ac_adjust_versionSoft");
        String versionHard = intent.getStringExtra("intent_ac_adjust_versionHard");
        int ic = intent.getIntExtra("intent_ac_adjust_ic", 0);
        // fall back to the sku's default ic when none was passed
        if (ic == 0) {
            ic = SkuIcM.getInstance().getDefIcNum(sku);
        }

        // The constructor takes no versions or ic count, so these are set as fields afterwards.
        BleInfo bleInfo = new BleInfo(sku, goodsType, device, spec, deviceName, bleName, bleAddress);
        bleInfo.versionSoft = versionSoft;
        bleInfo.versionHard = versionHard;
        bleInfo.icNum = ic;
        return bleInfo;
    }

    @Override
    protected boolean isHeaderHidden() {
        // The header is hidden for any sku that Support reports as outside group one.
        return Support.isNotGroupOneSku(bleInfo.sku);
    }

    /**
     * MAIN_ORDERED delivers on the main thread and queues the call even when the event is posted
     * from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventRetryConnectBle(EventRetryConnectBle event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AdjustAc", "onEventRetryConnectBle()");
        }
        // The search runs only while the link is down, and only once a frame exists; otherwise the
        // event does nothing.
        if (!BleController.getInstance().isConnected()) {
            if (frame != null) {
                frame.findDevice();
            }
        }
    }


    @Override
    protected int[] getHeaderResIds() {
        return Support.getTitleIcons(bleInfo.goodsType, bleInfo.sku);
    }

    @Override
    protected int getModeIndex(ISubMode ISubMode) {
        // A scene sub mode is indexed by its own scene code, so a scene with code 5 yields index
        // 5. Any other sub mode uses the base mapping.
        if (ISubMode instanceof SubModeScenes) {
            return ((SubModeScenes) ISubMode).getSceneCode();
        }
        return super.getModeIndex(ISubMode);
    }

    @Override
    protected boolean isSupportScenesConfig() {
        // Scene config is always enabled, with scene version 1 below.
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

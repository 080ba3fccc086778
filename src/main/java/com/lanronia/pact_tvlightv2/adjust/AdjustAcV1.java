/*
 * Device control screen for this light over BLE and IoT. It builds its device info from the
 * launching intent, uses FrameV1 for the control frame and TVHeaderUI for the header, and
 * overrides the connection-state hooks below. Each hook redraws the header with the soft version.
 * onDeviceNormal also decides whether the connection panel stays visible and whether the update
 * hint dialog is closed.
 */
package com.lanronia.pact_tvlightv2.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ac.effect.EventTryConnectDeviceResult;
import com.lanronia.base2light.pact.AbsPactAdjustAc4BleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.pact_tvlightv2.adjust.v1.FrameV1;
import com.lanronia.pact_tvlightv2.adjust.v1.TVHeaderUI;
import com.lanronia.pact_tvlightv2.pact.Support;
import com.lanronia.ui.component.HeaderUI;
import com.solritor.base2app.infra.LogInfra;

public class AdjustAcV1 extends AbsPactAdjustAc4BleIot {

    @NonNull
    @Override
    protected BleIotInfo createBleIotInfo(Intent intent) {
        // Every value is read from intent extras under fixed keys. A missing string extra comes
        // back null and a missing goods type becomes 0, so the launching code must supply them
        // all.
        String sku = intent.getStringExtra("intent_ac_adjust_sku");
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String specialModel = intent.getStringExtra("intent_ac_adjust_spec");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        int goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        String wifiMac = intent.getStringExtra("intent_ac_adjust_wifiMac");
        String topic = intent.getStringExtra("intent_ac_adjust_topic");
        String versionHard = intent.getStringExtra("intent_ac_key_versionHard");
        String versionSoft = intent.getStringExtra("intent_ac_key_versionSoft");
        BleIotInfo iotInfo = new BleIotInfo(sku, goodsType, device, specialModel, deviceName, bleName,
                bleAddress, wifiMac, topic, versionHard);
        // The soft version is not a constructor argument, so it is set here; every header update
        // below reads it.
        iotInfo.versionSoft = versionSoft;
        return iotInfo;
    }

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult iFrameResult, BleIotInfo iotInfo) {
        return new FrameV1(iFrameResult, iotInfo);
    }

    @Override
    protected String getLogTag() {
        return "AdjustAc4TVLightV2";
    }


    @Override
    protected int[] getViewIds() {
        // Title image ids are chosen by goods type, so iotInfo must already be built when this is
        // called.
        return Support.getTitleImages(iotInfo.goodsType);
    }

    @Override
    protected HeaderUI createHeaderUI() {
        return new TVHeaderUI(this, iotInfo.sku);
    }

    @Override
    protected void onNoDeviceFound() {
        super.onNoDeviceFound();
        // While no device is found, connect type is forced to 5 and the update flag is passed as
        // false, so the header shows no update marker in this state.
        iotInfo.connectType = 5;
        headerUI.updateHeaderWithVersion(iotInfo.deviceIcon, iotInfo.connectType, iotInfo.deviceName, iotInfo.versionSoft, false);
    }

    @Override
    protected void onFinding() {
        super.onFinding();
        // Searching uses the same connect type 5 and the same header without an update marker as
        // the no-device case.
        iotInfo.connectType = 5;
        headerUI.updateHeaderWithVersion(iotInfo.deviceIcon, iotInfo.connectType, iotInfo.deviceName, iotInfo.versionSoft, false);
    }

    @Override
    protected void onDeviceNormal() {
        // Returns early once the screen is finishing or destroyed, so no UI is touched after
        // teardown.
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "inNormal()");
        }
        // Posts result code 2 to listeners of the connect attempt before the UI is refreshed.
        EventTryConnectDeviceResult.post(2);
        inFail = false;
        // hasCache is read before any UI change. Despite the local name, true here leads to the
        // connection panel being hidden.
        boolean isFirst = iotInfo.hasCache;
        setSupDialogVisible(false);
        headerUI.updateHeaderWithVersion(iotInfo.deviceIcon, iotInfo.connectType, iotInfo.deviceName, iotInfo.versionSoft, iotInfo.hasNewVersion());
        // For connect types 8 and 9 the panel is hidden. Otherwise it is hidden when the info came
        // from cache, and shown at status 3 when it did not. Example: connectType 5 with hasCache
        // false shows the panel at status 3.
        if (iotInfo.connectType == 8 || iotInfo.connectType == 9) {
            connectUI.hide();
        } else {
            if (isFirst) {
                connectUI.hide();
            } else {
                connectUI.show2();
                connectUI.updateStatus(3);
            }

        }
        // The update hint dialog is closed once no newer version is reported; when one is
        // reported, the dialog is left as it is.
        if (!iotInfo.hasNewVersion()) {
            dismissUpdateHintDialog();
        }
    }


}

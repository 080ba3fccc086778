/*
 * Adjust page for the TV light over BLE and IoT, built on the base adjust activity by supplying
 * its frame, device info, icons and a header with a main switch plus left and right sub-switches.
 * Device info is rebuilt from the intent extras. The header's sub-switch states are recomputed on
 * each connection status callback from the main open flag, each side's open flag and the connect
 * type.
 */
package com.lanronia.pact_tvlightv4.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ac.effect.EventTryConnectDeviceResult;
import com.lanronia.base2light.pact.AbsPactAdjustAc4BleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.pact_tvlightv4.adjust.v1.BleIotInfoV1;
import com.lanronia.pact_tvlightv4.adjust.v1.FrameV1;
import com.lanronia.pact_tvlightv4.pact.Support;
import com.lanronia.ui.component.HeaderUI;
import com.solritor.base2app.infra.LogInfra;

public class AdjustAcV1 extends AbsPactAdjustAc4BleIot {

    /**
     * Each frame is a FrameV1; the header callbacks still check the type before calling its
     * sub-switch method.
     */
    @Override
    @NonNull
    protected IFrame createFrame(IFrameResult result, BleIotInfo BleIotInfo) {
        return new FrameV1(result, BleIotInfo);
    }

    /**
     * Reads every field from the intent, and a missing goods type becomes 0. The soft version is
     * set after construction because the constructor takes only the hard version. Returning
     * BleIotInfoV1 is what lets onDeviceNormal cast iotInfo to it.
     */
    @Override
    @NonNull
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
        String hard = intent.getStringExtra("intent_ac_versionHard");
        String soft = intent.getStringExtra("intent_ac_versionSoft");
        BleIotInfo bleIotInfo = new BleIotInfoV1(sku, goodsType, device, spec, deviceName, bleName, bleAddress, wifiMac, topic, hard);
        bleIotInfo.versionSoft = soft;
        return bleIotInfo;
    }

    /**
     * Icon resources depend only on the goods type.
     */
    @Override
    protected int[] getViewIds() {
        return Support.getIconResIds(this.iotInfo.goodsType);
    }

    /**
     * Builds a TVHeaderUI, which the casts in the status callbacks rely on. Left and right taps
     * pass sub index 0 and 1 to the frame; main switch and version taps go to the shared handlers.
     */
    @Override
    protected HeaderUI createHeaderUI() {
        return new TVHeaderUI(this, this.iotInfo.sku, new TVHeaderUI.OnClickListener() {
            @Override
            public void onLeftSwitchClick() {
                if (frame != null && frame instanceof FrameV1) {
                    ((FrameV1) frame).onOffSubChange(0);
                }
            }

            @Override
            public void onRightSwitchClick() {
                if (frame != null && frame instanceof FrameV1) {
                    ((FrameV1) frame).onOffSubChange(1);
                }
            }

            @Override
            public void onSwitchClick() {
                if (frame != null) {
                    frame.onOffChange();
                }
            }

            @Override
            public void onVersionClick() {
                goToUpdate();
            }
        });
    }

    /**
     * While no device is found, both sub-switches get state 1, the connect type is forced to 5,
     * and the header is refreshed with the new-version flag false.
     */
    @Override
    protected void onNoDeviceFound() {
        super.onNoDeviceFound();
        ((TVHeaderUI) headerUI).updateSwitchState(1,1);
        this.iotInfo.connectType = 5;
        headerUI.updateHeaderWithVersion(this.iotInfo.deviceIcon, this.iotInfo.connectType, this.iotInfo.deviceName, iotInfo.versionSoft, false);

    }

    /**
     * Applies the same header reset as onNoDeviceFound while a search is in progress.
     */
    @Override
    protected void onFinding() {
        super.onFinding();
        ((TVHeaderUI) headerUI).updateSwitchState(1,1);
        this.iotInfo.connectType = 5;
        headerUI.updateHeaderWithVersion(this.iotInfo.deviceIcon, this.iotInfo.connectType, this.iotInfo.deviceName, iotInfo.versionSoft, false);
    }

    /**
     * Does nothing if the page is finishing. Otherwise it posts connect result 2, clears the fail
     * flag, hides the support dialog and refreshes the header with the real new-version flag.
     */
    @Override
    protected void onDeviceNormal() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "inNormal()");
        }
        EventTryConnectDeviceResult.post(2);
        inFail = false;
        boolean isOpen = iotInfo.open;
        setSupDialogVisible(false);
        headerUI.updateHeaderWithVersion(this.iotInfo.deviceIcon, this.iotInfo.connectType, this.iotInfo.deviceName, iotInfo.versionSoft, iotInfo.hasNewVersion());
        // statuses 8 and 9 keep the controls enabled regardless of the switch state
        if (iotInfo.connectType == 8 || iotInfo.connectType == 9) {
            connectUI.hide();
        } else {
            // For connect types other than 8 and 9, connectUI is shown with status 3 while the
            // light is off.
            if (isOpen) {
                connectUI.hide();
            } else {
                connectUI.show2();
                connectUI.updateStatus(3);
            }
        }
        // The update hint dialog is dismissed once no new version remains.
        if (!iotInfo.hasNewVersion()) {
            dismissUpdateHintDialog();
        }
        // Side states default to 2. For types 8 and 9, a side is 4 when both the light and that
        // side are open, otherwise 5. For other types, an open side of an open light becomes 3.
        // Example: type 8, light open, left open, right closed gives (4, 5); any other type with
        // the light off gives (2, 2).
        int left_move = 2;
        int right_move = 2;
        if (iotInfo.connectType == 8 || iotInfo.connectType == 9) {
            left_move = (isOpen && ((BleIotInfoV1) iotInfo).leftOpen) ? 4 : 5;
            right_move = (isOpen && ((BleIotInfoV1) iotInfo).rightOpen) ? 4 : 5;
        } else if (isOpen) {
            if (((BleIotInfoV1) iotInfo).leftOpen) {
                left_move = 3;
            }
            if (((BleIotInfoV1) iotInfo).rightOpen) {
                right_move = 3;
            }
        }
        ((TVHeaderUI) headerUI).updateSwitchState(left_move, right_move);

    }

    @Override
    protected String getLogTag() {
        return "AdjustAc4TVLightV4";
    }
}

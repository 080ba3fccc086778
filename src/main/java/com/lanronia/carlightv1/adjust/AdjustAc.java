/*
 * Adjust screen for the BLE car light. It rebuilds the device's BleInfo from the launching
 * Intent's extras and hands it, with the frame callback, to a FrameV1. It also answers the base
 * class's questions about the connect UI, header icons and scenes. parseBleInfo stores the sku in
 * a field that createConnectUi later reads, so parseBleInfo must be called first. Scene sub-modes
 * are indexed by their scene code, and the scene version depends on the protocol code.
 */
package com.lanronia.carlightv1.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.pact.AbsPactAdjustAc4Ble;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.carlightv1.R;
import com.lanronia.carlightv1.adjust.v1.FrameV1;
import com.lanronia.carlightv1.ble.SubModeScenes;
import com.lanronia.carlightv1.pact.Support;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.ConnectUIV2;
import com.solritor.base2app.util.ResUtil;

public class AdjustAc extends AbsPactAdjustAc4Ble {

    /**
     * Set only in parseBleInfo; it is null until then, or when the Intent has no sku extra.
     */
    private String sku;

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult iFrameResult, BleInfo bleInfo) {
        return new FrameV1(iFrameResult, bleInfo);
    }

    @NonNull
    @Override
    protected BleInfo parseBleInfo(Intent intent) {
        sku = intent.getStringExtra("intent_ac_adjust_sku");
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        // Defaults to 0 when the extra is absent.
        int goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        String versionSoft = intent.getStringExtra("intent_ac_adjust_versionSoft");
        String versionHard = intent.getStringExtra("intent_ac_adjust_versionHard");
        BleInfo bleInfo = new BleInfo(sku, goodsType, device, spec, deviceName, bleName, bleAddress);
        bleInfo.versionSoft = versionSoft;
        bleInfo.versionHard = versionHard;
        return bleInfo;
    }

    /**
     * Reads the sku stored by parseBleInfo, so it must run after it; the comparison ignores case,
     * so "h6194" also selects ConnectUIV2.
     */
    @Override
    public ConnectUIV1 createConnectUi(CharSequence mainTitle, CharSequence bleName, CharSequence deviceName, boolean needShowStatusBar, CharSequence tip) {
        // H6194 additionally shows the device close hint
        if (sku.equalsIgnoreCase("H6194")) {
            return new ConnectUIV2(this, mainTitle, bleName, deviceName, ResUtil.getText(R.string.device_close_hint), needShowStatusBar, tip);
        }
        return new ConnectUIV1(this, mainTitle, bleName, deviceName, needShowStatusBar, tip);
    }

    @Override
    protected String getLogTag() {
        return "AdjustAc";
    }

    @Override
    protected int[] getHeaderResIds() {
        return Support.getTitleIcons(bleInfo.goodsType);
    }

    @Override
    protected boolean isSupportScenesConfig() {
        return true;
    }

    @Override
    protected int getModeIndex(ISubMode subMode) {
        // A scene reports its own scene code as the mode index, e.g. scene code 7 gives 7; every
        // other sub-mode uses the base class index.
        return subMode instanceof SubModeScenes ? ((SubModeScenes) subMode).getSceneCode() : super.getModeIndex(subMode);
    }

    @Override
    protected int getSceneVersion() {
        // Any protocol version index of 1 or more maps to scene version 1, e.g. index 2 gives 1,
        // while index 0 or a negative index gives 0.
        return Support.toVersionIndex(bleInfo.pactCode) >= 1 ? 1 : 0;
    }
}

/*
 * Sets up a BLE adjust screen from its launch intent. parseBleInfo unpacks the device identity and
 * firmware versions into a BleInfo. createFrame wraps that info in a FrameV1 tied to the given
 * result callback. The header icons and the log tag are supplied to the inherited screen logic.
 */
package com.lanronia.bulblightv2.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.pact.AbsPactAdjustAc4Ble;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.bulblightv2.adjust.v1.FrameV1;
import com.lanronia.bulblightv2.pact.Support;

public class AdjustAc extends AbsPactAdjustAc4Ble {
    @NonNull
    @Override
    protected BleInfo parseBleInfo(Intent intent) {
        // Each string extra missing from the intent comes back as null and is stored that way.
        // Only goodsType has a default, 0, and that value also selects the icon set in
        // getHeaderResIds.
        String sku = intent.getStringExtra("intent_ac_adjust_sku");
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        int goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        String softVersion = intent.getStringExtra("intent_ac_adjust_versionSoft");
        String hardVersion = intent.getStringExtra("intent_ac_adjust_versionHard");
        BleInfo bleInfo = new BleInfo(sku, goodsType, device, spec, deviceName, bleName, bleAddress);
        // The two version strings are not constructor arguments, so they are set on the built
        // object before it is returned.
        bleInfo.versionSoft = softVersion;
        bleInfo.versionHard = hardVersion;
        return bleInfo;
    }

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult iFrameResult, BleInfo bleInfo) {
        return new FrameV1(iFrameResult, bleInfo);
    }

    @Override
    protected int[] getHeaderResIds() {
        // Reads the inherited bleInfo field rather than a parameter, and picks the icon set by its
        // goodsType alone.
        return Support.getIconSet(bleInfo.goodsType);
    }

    @Override
    protected String getLogTag() {
        return "AdjustAc";
    }

}

/*
 * Wires this light's control frame together. It supplies a single UiV1 as the only UI and a
 * BlePactV1 for protocol checks, and opens the Bluetooth settings screen for the device.
 */
package com.lanronia.chassislightv1.adjust.v1;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.pact.AbsFrameBle;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.ui.ac.NormalBleSettingAc;

import java.util.ArrayList;
import java.util.List;

public class FrameV1 extends AbsFrameBle {

    public FrameV1(IFrameResult frameResult, BleInfo bleInfo) {
        super(frameResult, bleInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4Ble uiResult, BleInfo bleInfo) {
        List<IUi> uis = new ArrayList<>();
        UiV1 uiV1 = new UiV1(uiResult, bleInfo);
        uis.add(uiV1);
        return uis;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble pactResult) {
        return new BlePactV1(pactResult);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity activity) {
        // Does nothing once the frame is destroyed, so no screen is launched from a torn-down
        // frame.
        if (isDestroyed()) {
            return;
        }
        // Passes the sku, device, name and hardware version stored in bleInfo, plus the fixed
        // value 22.
        NormalBleSettingAc.launch(activity, bleInfo.sku, bleInfo.device, bleInfo.deviceName, bleInfo.versionHard, 22);
    }
}

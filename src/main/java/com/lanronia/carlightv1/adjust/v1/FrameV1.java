/*
 * Builds the BLE frame for this device version from a single UiV1 interface and a BlePactV1
 * protocol check. It also opens the common BLE settings screen using the frame's device info.
 */
package com.lanronia.carlightv1.adjust.v1;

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
        // The frame always gets exactly one UI, a UiV1 built from the same bleInfo.
        List<IUi> list = new ArrayList<>();
        list.add(new UiV1(uiResult, bleInfo));
        return list;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble pactResult) {
        return new BlePactV1(pactResult);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity ac) {
        // After the frame is destroyed this call does nothing. Otherwise it launches the settings
        // screen with the sku, device, name and hardware version from bleInfo, plus the fixed
        // value 22.
        if (isDestroyed()) return;
        BleInfo info = this.bleInfo;
        NormalBleSettingAc.launch(ac, info.sku, info.device, info.deviceName, info.versionHard, 22);
    }

}

/*
 * Wires up the V1 device screen: the base frame gets a list holding a single UiV1 and a BlePactV1
 * for protocol checks, and toSettingAc opens the normal BLE settings screen with the SKU, device,
 * name and hardware version from bleInfo.
 */
package com.lanronia.bulblightv2.adjust.v1;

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
    public FrameV1(IFrameResult pactResult, BleInfo bleInfo) {
        super(pactResult, bleInfo);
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
    public void toSettingAc(@NonNull AppCompatActivity context) {
        // Once the frame is destroyed, no settings screen is launched.
        if (isDestroyed()) {
            return;
        }
        NormalBleSettingAc.launch(context, bleInfo.sku, bleInfo.device, bleInfo.deviceName,bleInfo.versionHard , 22);
    }
}

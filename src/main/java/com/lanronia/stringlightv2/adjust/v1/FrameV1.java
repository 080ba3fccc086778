/*
 * Builds the screen frame for devices matched by BlePactV1, showing both UiV1 and UiV4 over the
 * same result callback and device info. It also opens the normal Bluetooth settings screen with
 * the device's sku, address, name and hardware version.
 */
package com.lanronia.stringlightv2.adjust.v1;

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

/**
 * Frame pairing BlePactV1 with UiV1 and UiV4, for protocols in type2Protocols or type10Protocols.
 */
public class FrameV1 extends AbsFrameBle {
    public FrameV1(IFrameResult frameResult, BleInfo info) {
        super(frameResult, info);
    }

    @Override
    protected List<IUi> createUis(IUiResult4Ble uiResult4Ble, BleInfo info) {
        // The list order is the order the UIs are added to the frame.
        List<IUi> uis = new ArrayList<>();
        uis.add(new UiV1(uiResult4Ble, info));
        uis.add(new UiV4(uiResult4Ble, info));
        return uis;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble blePactResult) {
        return new BlePactV1(blePactResult);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity ac) {
        // Returns without doing anything once the frame is destroyed, so no activity is launched
        // from a torn-down frame.
        if (isDestroyed()) {
            return;
        }
        NormalBleSettingAc.launch(ac, bleInfo.sku, bleInfo.device, bleInfo.deviceName, bleInfo.versionHard, 22);
    }
}

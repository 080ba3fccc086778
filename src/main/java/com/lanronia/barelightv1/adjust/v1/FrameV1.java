/*
 * Sets up the page frame for a BLE device. It builds a single UiV1, creates BlePactV1 as the
 * protocol handler, and opens the standard BLE settings screen with the device's identity.
 */
package com.lanronia.barelightv1.adjust.v1;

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

    /**
     * Only one UI is created, so the list always holds exactly one element.
     */
    @Override
    protected List<IUi> createUis(IUiResult4Ble uiResult, BleInfo ble) {
        List<IUi> list = new ArrayList<>();
        list.add(new UiV1(uiResult, ble));
        return list;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble pactResult) {
        return new BlePactV1(pactResult);
    }


    /**
     * Returns early once the frame is destroyed, so no settings screen is launched from it
     * afterwards.
     */
    @Override
    public void toSettingAc(@NonNull AppCompatActivity ac) {
        if (isDestroyed()) {
            return;
        }
        NormalBleSettingAc.launch(ac, bleInfo.sku, bleInfo.device, bleInfo.deviceName, bleInfo.bleAddress, 22);
    }
}

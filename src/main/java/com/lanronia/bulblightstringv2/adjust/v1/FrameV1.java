/*
 * Supplies the base BLE frame with one UiV1 as its only UI and a BlePactV1 as its protocol
 * handler. It also opens the settings screen with this device's details and the on/off memory
 * state that UiV1 has cached.
 */
package com.lanronia.bulblightstringv2.adjust.v1;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.pact.AbsFrameBle;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.bulblightstringv2.adjust.IUi4ExtInfo;
import com.lanronia.bulblightstringv2.adjust.setting.SettingAc;

import java.util.ArrayList;
import java.util.List;

public class FrameV1 extends AbsFrameBle {
    public FrameV1(IFrameResult result, BleInfo bleInfo) {
        super(result, bleInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4Ble uiResult4Ble, BleInfo bleInfo) {
        List<IUi> uis = new ArrayList<>();
        uis.add(new UiV1(uiResult4Ble, bleInfo));
        return uis;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble result4Ble) {
        return new BlePactV1(result4Ble);
    }

    /**
     * Returns the cached on/off memory state when the current ui is an IUi4ExtInfo. For UiV1 that
     * is 1 for on, 0 for off and -1 for unknown. Any other UI type gives -1.
     */
    protected int getOnOffMemory() {
        if (ui instanceof IUi4ExtInfo) {
            return ((IUi4ExtInfo) ui).getOnOffMomery();
        }
        return -1;
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity activity) {
        // Once the frame is destroyed, nothing opens, so no settings screen starts for a torn-down
        // frame.
        if (isDestroyed()) {
            return;
        }
        SettingAc.launch(activity, this.bleInfo.sku, this.bleInfo.device, bleInfo.deviceName, 22, bleInfo.versionHard, bleInfo.versionSoft, getOnOffMemory(), bleInfo.checkVersion);
    }
}

/*
 * Builds the V1 device page for the base frame. It supplies one UiV1 as the only UI and a
 * BlePactV1 to check device protocols, and its settings action opens the limit settings screen.
 */
package com.lanronia.tvlightv1.adjust.v1;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.pact.AbsFrameBle;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.tvlightv1.adjust.LimitSettingAc;

import java.util.ArrayList;
import java.util.List;

public class FrameV1 extends AbsFrameBle {

    public FrameV1(IFrameResult frameResult, BleInfo bleInfo) {
        super(frameResult, bleInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4Ble iUiResult4Jar, BleInfo bleInfo) {
        List<IUi> iUis = new ArrayList<>();
        IUi iUi = new UiV1(iUiResult4Jar, bleInfo);
        iUis.add(iUi);
        return iUis;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble pactResult4Ble) {
        return new BlePactV1(pactResult4Ble);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity ac) {
        // Once the frame is destroyed, the request is ignored and no screen opens.
        if (isDestroyed()) {
            return;
        }
        // Requires bleInfo to be a BleInfoV1. limitOn carries the last limit state that BleOpV1
        // stored, and it is passed along with the device's SKU, device, name and hardware version.
        BleInfoV1 bleInfoV1 = (BleInfoV1) bleInfo;
        LimitSettingAc.launch(ac, bleInfo.sku, bleInfo.device, bleInfo.deviceName, bleInfo.versionHard, bleInfoV1.limitOn);

    }
}

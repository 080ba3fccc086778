/*
 * Builds the screen frame for devices matched by BlePactV3, using only UiV5, which accepts the
 * same type 39 protocols. The settings launch is the same as in FrameV1, including the constant 22
 * passed to NormalBleSettingAc.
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

public class FrameV3 extends AbsFrameBle {
    public FrameV3(IFrameResult frameResult, BleInfo bleInfo) {
        super(frameResult, bleInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4Ble uiResult4Ble, BleInfo info) {
        List<IUi> uis = new ArrayList<>();
        uis.add(new UiV5(uiResult4Ble, info));
        return uis;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble blePactResult) {
        return new BlePactV3(blePactResult);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity ac) {
        // A destroyed frame launches nothing.
        if (isDestroyed()) {
            return;
        }
        NormalBleSettingAc.launch(ac, bleInfo.sku, bleInfo.device, bleInfo.deviceName, bleInfo.versionHard, 22);
    }
}

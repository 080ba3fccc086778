/*
 * Wires the IoT frame for this device. It supplies a single UiV2 built from the UI callback and
 * the device info, and an IotPactV2 that checks protocol support. It also opens the settings
 * screen with the device's details.
 */
package com.lanronia.bulblightv1.adjust.ui.v2;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.pact.AbsFrameIot;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Iot;
import com.lanronia.base2light.pact.IotInfo;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.bulblightv1.adjust.SettingAc;

import java.util.ArrayList;
import java.util.List;

public class FrameV2 extends AbsFrameIot {


    public FrameV2(IFrameResult frameResult, IotInfo iotInfo) {
        super(frameResult, iotInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4Iot uiResult, IotInfo iotInfo) {
        // The list always holds exactly one UI.
        List<IUi> list = new ArrayList<>();
        list.add(new UiV2(uiResult, iotInfo));
        return list;
    }

    @Override
    @NonNull
    protected AbsIotPact createIotPact(IPactResult4Iot pactResult) {
        return new IotPactV2(pactResult);
    }


    @Override
    public void toSettingAc(@NonNull AppCompatActivity ac) {
        // Returns without opening anything once the frame has been destroyed.
        if (isDestroyed()) return;
        IotInfo iotInfo = this.iotInfo;
        // The arguments come from the iotInfo held by the frame, plus the fixed value 22.
        SettingAc.start(ac, iotInfo.goodsType, iotInfo.sku, iotInfo.device, iotInfo.deviceName, 22, iotInfo.mac,
                iotInfo.versionHard);
    }
}

/*
 * Device frame for the first UI variant. It supplies one UiV1 as its only UI and an IotPactV1 for
 * protocol checks. It opens SettingAc with this device's details when asked, unless the frame is
 * already destroyed.
 */
package com.lanronia.bulblightv1.adjust.ui.v1;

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

public class FrameV1 extends AbsFrameIot {

    public FrameV1(IFrameResult result, IotInfo iotInfo) {
        super(result, iotInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4Iot iUiResult, IotInfo iotInfo) {
        List<IUi> uis = new ArrayList<>();
        // The list always has exactly one entry.
        uis.add(new UiV1(iUiResult, iotInfo));
        return uis;
    }

    @NonNull
    @Override
    protected AbsIotPact createIotPact(IPactResult4Iot result) {
        return new IotPactV1(result);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity ac) {
        // Does nothing once the frame is destroyed, so no screen opens from a torn-down frame.
        if (isDestroyed()) {
            return;
        }
        // The value 22 is passed as the limit argument of SettingAc.start.
        SettingAc.start(ac, iotInfo.goodsType, iotInfo.sku, iotInfo.device, iotInfo.deviceName, 22, iotInfo.mac, iotInfo.versionHard);
    }
}

/*
 * Binds one device's IotInfo to this package's pieces. The frame supplies a single UiV1 as its
 * only UI and an IotPactV1 that decides protocol support, and it opens the Wi-Fi settings screen
 * on request. AbsFrameIot calls the two create methods.
 */
package com.lanronia.plugv1.adjust.v1;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.pact.AbsFrameIot;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Iot;
import com.lanronia.base2light.pact.IotInfo;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;

import java.util.ArrayList;
import java.util.List;

public class FrameV1 extends AbsFrameIot {
    public FrameV1(IFrameResult frameResult, IotInfo iotInfo) {
        super(frameResult, iotInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4Iot result4Iot, IotInfo iotInfo) {
        List<IUi> uis = new ArrayList<>();
        uis.add(new UiV1(result4Iot, iotInfo));
        return uis;
    }

    @NonNull
    @Override
    protected AbsIotPact createIotPact(IPactResult4Iot result) {
        return new IotPactV1(result);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity activity) {
        // A destroyed frame opens nothing.
        if (isDestroyed()) {
            return;
        }
        // Arguments map by position onto SettingAc.launch: deviceName fills spec, 22 fills the int
        // named GoodsType, mac fills name and versionHard fills address.
        SettingAc.launch(
                activity,
                iotInfo.goodsType,
                iotInfo.sku,
                iotInfo.device,
                iotInfo.deviceName,
                22,
                iotInfo.mac,
                iotInfo.versionHard
        );
    }
}

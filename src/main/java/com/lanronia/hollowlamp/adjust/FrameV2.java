/*
 * Frame for BLE and IoT devices, like FrameV1, but with UiV2. Its settings screen is SettingV2,
 * which receives device fields as separate arguments, including checkVersion.
 */
package com.lanronia.hollowlamp.adjust;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.pact.AbsFrameBleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4BleIot;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;

import java.util.ArrayList;
import java.util.List;

public class FrameV2 extends AbsFrameBleIot {
    @Override
    protected List<IUi> createUis(IUiResult4BleIot iUiResult4BleIot, BleIotInfo bleInfo) {
        List<IUi> adapters = new ArrayList<>();
        adapters.add(new UiV2(iUiResult4BleIot, bleInfo));
        return adapters;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble iPactResult4Ble) {
        return new BlePactV1(iPactResult4Ble);
    }

    @Override
    protected AbsIotPact createIotPact(IPactResult4Iot iPactResult4Iot) {
        return new IotPactV1(iPactResult4Iot);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity activity) {
        // Returns without launching anything once the frame is destroyed.
        if (isDestroyed()) {
            return;
        }
        // The name input limit of 22 is passed in the fifth argument position.
        SettingV2.launch(activity, this.info.goodsType, this.info.sku, this.info.device, this.info.deviceName, 22, this.info.wifiMac, this.info.bleAddress, this.info.bleName, this.info.versionHard, this.info.versionSoft, this.info.checkVersion, this.info.spec);
    }

    /**
     * This protected no-arg constructor passes null as both the result callback and the device
     * info to the base constructor.
     */
    protected FrameV2() {
        super(null, null);
    }
}

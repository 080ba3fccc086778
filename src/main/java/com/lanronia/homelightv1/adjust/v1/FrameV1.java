/*
 * Assembles this light's device page through factory methods that the base frame calls: one UiV1
 * view, a BlePactV1 for Bluetooth protocol checks and an IotPactV1 for the online channel.
 * toSettingAc opens SettingAc with the device identity, Wi-Fi MAC, Bluetooth address and name, and
 * hardware version taken from info.
 */
package com.lanronia.homelightv1.adjust.v1;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.pact.AbsFrameBleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4BleIot;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;

import java.util.ArrayList;
import java.util.List;

public class FrameV1 extends AbsFrameBleIot {

    public FrameV1(IFrameResult frameResult, BleIotInfo bleIotInfo) {
        super(frameResult, bleIotInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4BleIot uiResult, BleIotInfo bleIotInfo) {
        // Exactly one UI is returned for this device.
        List<IUi> uis = new ArrayList<>();
        uis.add(new UiV1(uiResult, bleIotInfo));
        return uis;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble pactResult4Ble) {
        return new BlePactV1(pactResult4Ble);
    }

    @Override
    protected AbsIotPact createIotPact(IPactResult4Iot pactResult4Iot) {
        return new IotPactV1(pactResult4Iot);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity ac) {
        // Does nothing once the frame is destroyed, so no settings screen opens from a torn-down
        // page.
        if (isDestroyed()) {
            return;
        }
        // Passes info's fields through unchanged, with 22 as the position argument.
        SettingAc.startSettingAc(ac, info.goodsType, info.sku, info.device, info.deviceName, 22, info.wifiMac, info.bleAddress, info.bleName, info.versionHard);
    }
}

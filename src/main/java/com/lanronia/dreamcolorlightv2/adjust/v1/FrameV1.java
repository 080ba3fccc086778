/*
 * Frame that wires one device page for both Bluetooth and IoT control. The base class hands in its
 * callbacks and device info, and the factory methods here build two UI variants, a Bluetooth
 * protocol checker and an IoT protocol checker from them. toSettingAc opens the settings screen
 * using the frame's stored info.
 */
package com.lanronia.dreamcolorlightv2.adjust.v1;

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
import com.lanronia.dreamcolorlightv2.adjust.SettingBleWifiAc;

import java.util.ArrayList;
import java.util.List;

public class FrameV1 extends AbsFrameBleIot {
    public FrameV1(IFrameResult result, BleIotInfo info) {
        super(result, info);
    }

    @Override
    protected List<IUi> createUis(IUiResult4BleIot ui4BleIot, BleIotInfo info) {
        // Both UI variants are built from the same callbacks and info, in the order UiV1 then
        // UiV2.
        List<IUi> uis = new ArrayList<>();
        uis.add(new UiV1(ui4BleIot, info));
        uis.add(new UiV2(ui4BleIot, info));
        return uis;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble pactResult) {
        return new BlePactV1(pactResult);
    }

    @Override
    protected AbsIotPact createIotPact(IPactResult4Iot pactResult) {
        return new IotPactV1(pactResult);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity activity) {
        // Once the frame is destroyed no settings screen is opened, so a late call does nothing.
        if(isDestroyed()){
            return;
        }
        // Device identity, Bluetooth address, Wi-Fi MAC and hardware version all come from the
        // frame's info, alongside the literal 22 as given.
        SettingBleWifiAc.launch(activity, info.goodsType, info.sku, info.device, info.deviceName, 22,
                info.bleAddress, info.wifiMac, info.versionHard);
    }
}

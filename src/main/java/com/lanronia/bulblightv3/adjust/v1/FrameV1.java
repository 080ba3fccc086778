/*
 * First-version frame. It wires one UiV1 screen part to BlePactV1 for BLE and IotPactV1 for IoT,
 * all built from the BleIotInfo given to the constructor, and opens SettingAc with that info.
 */
package com.lanronia.bulblightv3.adjust.v1;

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
import com.lanronia.bulblightv3.adjust.SettingAc;

import java.util.ArrayList;
import java.util.List;

public class FrameV1 extends AbsFrameBleIot {
    public FrameV1(IFrameResult result, BleIotInfo info) {
        super(result, info);
    }

    @Override
    protected List<IUi> createUis(IUiResult4BleIot result, BleIotInfo info) {
        // Only a single UI part is created for this version.
        List<IUi> uis = new ArrayList<>();
        uis.add(new UiV1(result, info));
        return uis;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble result) {
        return new BlePactV1(result);
    }

    @Override
    protected AbsIotPact createIotPact(IPactResult4Iot iotResult) {
        return new IotPactV1(iotResult);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity appCompatActivity) {
        // Once the frame is destroyed, the settings screen is not opened.
        if (isDestroyed()) {
            return;
        }
        // The fixed 22 goes to SettingAc.launch as its inputLimit. No scene range is passed here
        // because launch derives it from the goods type.
        SettingAc.launch(appCompatActivity,
                info.goodsType, info.sku, info.device
                , info.deviceName, 22, info.wifiMac, info.bleAddress
                , info.bleName, info.versionHard, info.versionSoft
                , info.checkVersion);
    }
}

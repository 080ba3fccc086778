/*
 * Assembles the BLE-plus-IoT control frame for this light. It builds the two UI pages, creates the
 * BLE and IoT protocol handlers for the base frame, and opens the settings screen using the device
 * details held in the frame's info.
 */
package com.lanronia.dreamcolorlightv1.adjust.v2;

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
import com.lanronia.dreamcolorlightv1.adjust.setting.SettingBleWifiAc;

import java.util.ArrayList;
import java.util.List;

public class FrameV2 extends AbsFrameBleIot {
    public FrameV2(IFrameResult frameResult, BleIotInfo info) {
        super(frameResult, info);
    }

    @Override
    protected List<IUi> createUis(IUiResult4BleIot result, BleIotInfo info) {
        // Returns a new list holding UiV1 first and UiV3 second, both built from the same result
        // listener and device info.
        List<IUi> uis = new ArrayList<>();
        uis.add(new UiV1(result, info));
        uis.add(new UiV3(result,info));
        return uis;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble listener) {
        return new BlePactV2(listener);
    }

    @Override
    protected AbsIotPact createIotPact(IPactResult4Iot listener) {
        return new IotPactV2(listener);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity appCompatActivity) {
        // Nothing is opened once the frame is destroyed, so a late call cannot start the settings
        // activity from a torn-down frame.
        if (isDestroyed()){
            return;
        }
        SettingBleWifiAc.startSettingBleWifi(appCompatActivity, info.goodsType, info.sku, info.device, info.deviceName,
                22, info.bleAddress, info.wifiMac, info.versionHard);
    }
}

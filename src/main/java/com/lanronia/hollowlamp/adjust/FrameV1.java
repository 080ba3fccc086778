/*
 * Frame for devices reachable over both BLE and IoT. It supplies a single UiV1, a BlePactV1 for
 * BLE and an IotPactV1 for IoT. toSettingAc copies the current device info into an ExtInfo and
 * opens SettingAc with it.
 */
package com.lanronia.hollowlamp.adjust;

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
import com.lanronia.hollowlamp.add.ExtInfo;
import com.lanronia.hollowlamp.pact.Support;

import java.util.ArrayList;
import java.util.List;

public class FrameV1 extends AbsFrameBleIot {
    public FrameV1(IFrameResult iFrameResult, BleIotInfo bleIotInfo) {
        super(iFrameResult, bleIotInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4BleIot iUiResult4BleIot, BleIotInfo bleInfo) {
        // The list always holds exactly one UI.
        List<IUi> adapters = new ArrayList<>();
        adapters.add(new UiV1(iUiResult4BleIot, bleInfo));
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
        ExtInfo extInfo = new ExtInfo();
        extInfo.sku = info.sku;
        extInfo.device = info.device;
        extInfo.wifiMac = info.wifiMac;
        extInfo.bleName = info.bleName;
        extInfo.deviceName = info.deviceName;
        extInfo.bleAddress = info.bleAddress;
        // The device name input is capped at 22 characters, the same cap FrameV2 and FrameV3 pass.
        extInfo.deviceNameInputLimit = 22;
        extInfo.goodsType = info.goodsType;
        // Index 0 of the returned array sets the Wi-Fi SSID input limit and index 1 sets the
        // password limit, so the array needs at least two entries.
        int[] opCodes = Support.getOpCodes();
        extInfo.wifiSsidInputLimit = opCodes[0];
        extInfo.wifiPasswordInputLimit = opCodes[1];
        extInfo.spec = info.spec;
        extInfo.versionHard = info.versionHard;
        extInfo.versionSoft = info.versionSoft;
        SettingAc.launch(activity, extInfo);
    }
}

/*
 * Wires one device generation into the shared BLE/IoT frame: the overriding factory methods give
 * the frame a single UiV2 screen, a BlePactV2 for Bluetooth and an IotPactV2 for the cloud link,
 * each built with the result callback the frame hands in. toSettingAc opens the settings screen
 * using device info held by the frame.
 */
package com.lanronia.bulblightv3.adjust.v2;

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

public class FrameV2 extends AbsFrameBleIot {
    public FrameV2(IFrameResult iFrameResult, BleIotInfo info) {
        super(iFrameResult, info);
    }


    @Override
    protected List<IUi> createUis(IUiResult4BleIot uiResult, BleIotInfo info) {
        // A new list with exactly one entry is built on each call.
        List<IUi> uiList = new ArrayList<>();
        uiList.add(new UiV2(uiResult, info));
        return uiList;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble iPactResult) {
        return new BlePactV2(iPactResult);
    }

    @Override
    protected AbsIotPact createIotPact(IPactResult4Iot iPactResult) {
        return new IotPactV2(iPactResult);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity ac) {
        // Returns without launching once the frame is destroyed, so no settings screen opens for a
        // torn-down frame.
        if (isDestroyed()) return;
        // Passes the stored device fields in this order, with the fixed value 22 between
        // deviceName and wifiMac.
        SettingAc.launch(ac, info.goodsType, info.sku, info.device,
                info.deviceName, 22, info.wifiMac,
                info.bleAddress, info.bleName,
                info.versionHard, info.versionSoft,
                info.checkVersion);
    }
}

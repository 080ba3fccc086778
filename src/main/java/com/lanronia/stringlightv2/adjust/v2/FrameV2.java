/*
 * Assembles a device frame that works over both Bluetooth and the IoT channel. It supplies two
 * UIs, a Bluetooth pact and an IoT pact, and both pacts accept the type1 protocol lists in
 * Support. The settings screen opens with a copy of the device info taken at call time.
 */
package com.lanronia.stringlightv2.adjust.v2;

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
import com.lanronia.stringlightv2.add.ExtInfo;
import com.lanronia.stringlightv2.pact.Support;

import java.util.ArrayList;
import java.util.List;

public class FrameV2 extends AbsFrameBleIot {

    public FrameV2(IFrameResult frameResult, BleIotInfo bleIotInfo) {
        super(frameResult, bleIotInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4BleIot uiResult4BleIot, BleIotInfo bleIotInfo) {
        List<IUi> uiList = new ArrayList<>();
        UiV2 uiV2 = new UiV2(uiResult4BleIot, bleIotInfo);
        uiList.add(uiV2);

        UiV3 uiV3 = new UiV3(uiResult4BleIot, bleIotInfo);
        uiList.add(uiV3);
        return uiList;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble pactResult4Ble) {
        return new BlePactV2(pactResult4Ble);
    }

    @Override
    protected AbsIotPact createIotPact(IPactResult4Iot pactResult4Iot) {
        return new IotPactV2(pactResult4Iot);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity ac) {
        // Fields are assigned at call time, so a later reassignment of a field in info does not
        // reach the settings screen.
        ExtInfo extInfo = new ExtInfo();
        extInfo.sku = info.sku;
        extInfo.device = info.device;
        extInfo.wifiMac = info.wifiMac;
        extInfo.bleName = info.bleName;
        extInfo.deviceName = info.deviceName;
        extInfo.bleAddress = info.bleAddress;
        extInfo.deviceNameInputLimit = 22;
        extInfo.goodsType = info.goodsType;
        // The WiFi SSID and password limits come from the first two entries of the flags array, so
        // getDefaultFlags must return at least two.
        final int[] flags = Support.getDefaultFlags();
        extInfo.wifiSsidInputLimit = flags[0];
        extInfo.wifiPasswordInputLimit = flags[1];
        extInfo.spec = info.spec;
        extInfo.versionSoft = info.versionSoft;
        extInfo.versionHard = info.versionHard;
        SettingAc.start(ac, extInfo);
    }
}

/*
 * Frame variant with a single UiV6 screen; Bluetooth protocols are checked by BlePactV4 against
 * type40Protocols, and IoT is handled by IotPactV6.
 */
package com.lanronia.stringlightv2.adjust.v2;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.pact.support.Info4BleWifi;
import com.lanronia.base2light.pact.AbsFrameBleIot;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4BleIot;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.base2light.pact.iot.AbsIotPact;
import com.lanronia.base2light.pact.iot.IPactResult4Iot;
import com.lanronia.stringlightv2.pact.Support;

import java.util.ArrayList;
import java.util.List;

public class FrameV4 extends AbsFrameBleIot {

    public FrameV4(IFrameResult frameResult, BleIotInfo bleIotInfo) {
        super(frameResult, bleIotInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4BleIot uiResult4BleIot, BleIotInfo bleIotInfo) {
        List<IUi> uiList = new ArrayList<>();
        uiList.add(new UiV6(uiResult4BleIot, bleIotInfo));
        return uiList;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble pactResult4Ble) {
        return new BlePactV4(pactResult4Ble);
    }

    @Override
    protected AbsIotPact createIotPact(IPactResult4Iot pactResult4Iot) {
        return new IotPactV6(pactResult4Iot);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity ac) {
        // The whole flags array is passed to SettingAcV1, instead of being split into separate
        // limits as FrameV2 does.
        final int[] flags = Support.getDefaultFlags();
        // Device info is copied into a new Info4BleWifi at call time; unlike FrameV2, no
        // device-name input limit is set.
        Info4BleWifi b2w = new Info4BleWifi();
        b2w.sku = info.sku;
        b2w.device = info.device;
        b2w.wifiMac = info.wifiMac;
        b2w.bleName = info.bleName;
        b2w.deviceName = info.deviceName;
        b2w.bleAddress = info.bleAddress;
        b2w.goodsType = info.goodsType;
        b2w.versionSoft = info.versionSoft;
        b2w.versionHard = info.versionHard;
        SettingAcV1.start(ac, b2w, flags);
    }
}

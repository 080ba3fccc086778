/*
 * Builds the per-device frame through its parent's factory hooks. It creates one UiV1 for the
 * interface, a BlePactV1 for the Bluetooth protocol and an IotPactV1 for the cloud protocol, each
 * given the result callback the parent passes in. toSettingAc opens the lamp's settings screen
 * with the device identity, addresses and hardware version read from the shared info.
 */
package com.lanronia.straightfloorlamp.adjust.v1;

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

    public FrameV1(IFrameResult topView, BleIotInfo info) {
        super(topView, info);
    }

    @Override
    protected List<IUi> createUis(IUiResult4BleIot result, BleIotInfo info) {
        // The list holds a single entry, so UiV1 is the only interface this frame shows.
        List<IUi> uis = new ArrayList<>();
        uis.add(new UiV1(result,info));
        return uis;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble result) {
        return new BlePactV1(result);
    }

    @Override
    protected AbsIotPact createIotPact(IPactResult4Iot result) {
        return new IotPactV1(result);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity activity) {
        // Once the frame is destroyed, no settings screen opens and the call returns without
        // effect.
        if(isDestroyed()){
           return;
        }
        // 22 goes in as inputLimit; the channel (deviceIcon, 1 BLE) and connectState (3: normal with the
        // lamp's state read) travel on to SettingAc as its connectType and switchType extras.
        SettingAc.launch(activity,info.goodsType, info.sku, info.device, info.deviceName, 22, info.wifiMac, info.bleAddress, info.bleName,info.versionHard, info.deviceIcon,info.connectState);
    }
}

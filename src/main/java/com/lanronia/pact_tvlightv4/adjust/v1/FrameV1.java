/*
 * Wires the V1 adjust screen for a TV light reached over both BLE and IoT. It supplies one UiV1, a
 * BlePactV1 and an IotPactV1 to AbsFrameBleIot, forwards each side's on/off change to the UI, and
 * opens the settings screen with this device's info.
 */
package com.lanronia.pact_tvlightv4.adjust.v1;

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
import com.lanronia.pact_tvlightv4.adjust.SettingAc;

import java.util.ArrayList;
import java.util.List;

public class FrameV1 extends AbsFrameBleIot implements IFrameV1 {
    public FrameV1(IFrameResult result, BleIotInfo info) {
        super(result, info);
    }

    @Override
    protected List<IUi> createUis(IUiResult4BleIot result4BleIot, BleIotInfo info) {
        // Only one UI candidate is returned.
        List<IUi> iUis = new ArrayList<>();
        iUis.add(new UiV1(result4BleIot, info));
        return iUis;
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
    public void onOffSubChange(int index) {
        // Calls are dropped silently after destroy, before a UI exists, or when the UI is not an
        // IUiV1.
        if (isDestroyed()) {
            return;
        }

        if (this.ui == null) {
            return;
        }

        if (this.ui instanceof IUiV1) {
            IUiV1 ui = (IUiV1) this.ui;
            ui.onOffSubChange(index);
        }
    }


    @Override
    public void toSettingAc(@NonNull AppCompatActivity ac) {
        // Ignored once the frame is destroyed. Otherwise it passes the device identity, the
        // connection addresses, the topic and the hardware version, together with the fixed value
        // 22.
        if (isDestroyed()) {
            return;
        }
        SettingAc.startSettingAc(ac, info.goodsType, info.sku, info.device, info.deviceName, 22, info.wifiMac, info.bleAddress,
                info.bleName, info.topic, info.versionHard);
    }
}

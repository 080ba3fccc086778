/*
 * Wires this lamp version together. It supplies BlePactV1 for the Bluetooth protocol check and
 * IotPactV1 for the IoT check. Its screen list holds one UiV1 bound to the given device info.
 * toSettingAc opens SettingAc with the frame's current device details.
 */
package com.lanronia.tablelampv1.adjust.v1;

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

    public FrameV1(IFrameResult result, BleIotInfo initInfo) {
        super(result, initInfo);
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble resultScan) {
        return new BlePactV1(resultScan);
    }

    @Override
    protected AbsIotPact createIotPact(IPactResult4Iot resultIot) {
        return new IotPactV1(resultIot);
    }

    @Override
    protected List<IUi> createUis(IUiResult4BleIot result, BleIotInfo bleIotInfo) {
        List<IUi> uis = new ArrayList<>();
        IUi UiV1 = new UiV1(result, bleIotInfo);
        uis.add(UiV1);
        return uis;
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity context) {
        // Does nothing once the frame is destroyed, so no settings screen is launched from a
        // torn-down frame.
        if (isDestroyed()) {
            return;
        }
        // Passes the fixed limit 22 with the current info fields. SettingAc.launch turns goodsType
        // into segment counts.
        SettingAc.launch(context, info.goodsType, info.sku, info.device, info.deviceName, 22, info.wifiMac, info.bleAddress, info.bleName, info.versionHard);
    }
}

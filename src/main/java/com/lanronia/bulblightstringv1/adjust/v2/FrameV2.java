/*
 * Sets up the bulb string's frame: a single UiV1 view, the V2 BLE and IoT protocol checks, and the
 * settings screen. toSettingAc gathers the device identity, the connection result, the grid size
 * from Support and the string count from the UI, and passes them all to SettingAcV2.start.
 * getStringNum falls back to 1 when the current UI does not offer extended info.
 */
package com.lanronia.bulblightstringv1.adjust.v2;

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
import com.lanronia.bulblightstringv1.adjust.IUi4ExtInfo;
import com.lanronia.bulblightstringv1.adjust.setting.SettingAcV2;
import com.lanronia.bulblightstringv1.pact.Support;

import java.util.ArrayList;
import java.util.List;

public class FrameV2 extends AbsFrameBleIot {
    public FrameV2(IFrameResult result, BleIotInfo bleIotInfo) {
        super(result, bleIotInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4BleIot result, BleIotInfo bleIotInfo) {
        List<IUi> uis = new ArrayList<>();
        uis.add(new UiV1(result, bleIotInfo));
        return uis;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble result) {
        return new BlePactV2(result);
    }

    @Override
    protected AbsIotPact createIotPact(IPactResult4Iot result) {
        return new IotPactV2(result);
    }

    protected int getStringNum() {
        // instanceof is false for a null ui, so that case also returns 1.
        if (ui instanceof IUi4ExtInfo) {
            return ((IUi4ExtInfo) ui).getStringNum();
        }
        return 1;
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity activity) {
        // Opens nothing once the frame is destroyed.
        if (this.isDestroyed()) {
            return;
        }
        boolean isSuccess = isSuccess();
        int[] size = Support.getGridSize(info.goodsType, info.pactType, info.pactCode);
        SettingAcV2.start(activity, info.goodsType, info.sku,
                info.device, info.deviceName,
                22, isSuccess,
                size[0], size[1],
                getStringNum(), info.wifiMac,
                info.bleAddress, info.bleName, info.versionHard);
    }
}

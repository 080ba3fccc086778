/*
 * Assembles the BLE frame for the device: createUis supplies one UiV1 and createBlePact one
 * BlePactV1, each built from the callbacks the base class passes in. The two outward actions,
 * forwarding a sub on/off change to the UI and opening the settings screen, do nothing once the
 * frame is destroyed.
 */
package com.lanronia.pact_tvlightv3.adjust.v1;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.pact.AbsFrameBle;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.pact_tvlightv3.adjust.SettingAc;

import java.util.ArrayList;
import java.util.List;

public class FrameV1 extends AbsFrameBle implements IFrameV1 {

    public FrameV1(IFrameResult result, BleInfo bleInfo) {
        super(result, bleInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4Ble result, BleInfo bleInfo) {
        List<IUi> list = new ArrayList<>();
        list.add(new UiV1(result, bleInfo));
        return list;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble result) {
        return new BlePactV1(result);
    }

    @Override
    public void onOffSubChange(int subIndex) {
        if (isDestroyed()) {
            return;
        }
        // The change reaches the UI only if the UI implements IUiV1; otherwise it is dropped.
        if (null != ui && ui instanceof IUiV1) {
            ((IUiV1) ui).onOffSubChange(subIndex);
        }
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity ac) {
        if (isDestroyed()) {
            return;
        }
        // Passes the sku, device, device name and the hardware version stored by
        // BleOpV1.onEventHardVersion, which keeps its earlier value until that reply arrives.
        SettingAc.start(ac, bleInfo.sku, bleInfo.device, bleInfo.deviceName, bleInfo.versionHard, 22);
    }
}

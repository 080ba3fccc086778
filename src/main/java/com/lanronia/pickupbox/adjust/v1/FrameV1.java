/*
 * Wires the BLE screen for this device. It supplies one UiV1 as the only UI, uses BlePactV1 as the
 * protocol handler and opens SettingAc with the device's details.
 */
package com.lanronia.pickupbox.adjust.v1;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.pact.AbsFrameBle;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.pickupbox.adjust.ui.SettingAc;

import java.util.ArrayList;
import java.util.List;

public class FrameV1 extends AbsFrameBle {

    public FrameV1(IFrameResult result, BleInfo bleInfo) {
        super(result, bleInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4Ble callback, BleInfo bleInfo) {
        ArrayList<IUi> uis = new ArrayList<>();
        uis.add(new UiV1(callback, bleInfo));
        return uis;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble callback) {
        return new BlePactV1(callback);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity ac) {
        if (isDestroyed()) return;
        int skuIcon = ThemeM.getSkuIconBySpec(bleInfo.sku, bleInfo.spec);
        // versionHard goes into the mainVersion slot of SettingAc.start and versionSoft into
        // subVersion. The icon comes from the sku and spec, and 22 is passed as
        // hideSafeIconTextNum.
        SettingAc.start(ac, bleInfo.sku, bleInfo.device, bleInfo.deviceName, bleInfo.versionHard,
                bleInfo.versionSoft, skuIcon, bleInfo.checkVersion, 22);
    }
}

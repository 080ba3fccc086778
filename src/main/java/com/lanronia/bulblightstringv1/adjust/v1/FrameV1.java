/*
 * Connects one Bluetooth light device to its screen. The frame builds a single UiV1 panel and a
 * BlePactV1 protocol handler. It opens the settings screen with grid sizes that Support looks up
 * from the device's goods type, protocol type and protocol code. The string count it passes to
 * settings comes from the panel whenever that panel exposes IUi4ExtInfo.
 */
package com.lanronia.bulblightstringv1.adjust.v1;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.pact.AbsFrameBle;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.bulblightstringv1.adjust.IUi4ExtInfo;
import com.lanronia.bulblightstringv1.adjust.setting.SettingAc;
import com.lanronia.bulblightstringv1.pact.Support;

import java.util.ArrayList;
import java.util.List;

public class FrameV1 extends AbsFrameBle {
    public FrameV1(IFrameResult result, BleInfo bleInfo) {
        super(result, bleInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4Ble listener, BleInfo bleInfo) {
        List<IUi> list = new ArrayList<>();
        list.add(new UiV1(listener,bleInfo));
        return list;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble listener) {
        return new BlePactV1(listener);
    }

    /**
     * Returns 1 when the current ui is not an IUi4ExtInfo. For a UiV1 panel it returns that
     * panel's ext.bulbNum.
     */
    protected int getStringNum(){
        if (ui instanceof IUi4ExtInfo) {
            IUi4ExtInfo info = (IUi4ExtInfo) ui;
            return info.getStringNum();
        }
        return 1;
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity activity) {
        // A destroyed frame opens no settings screen.
        if (isDestroyed()) {
            return;
        }
        boolean isOpComm = isReady();
        // sizes[0] and sizes[1] are passed on as the two grid dimensions, so getGridSize must
        // return at least two entries.
        int [] sizes = Support.getGridSize(bleInfo.goodsType,bleInfo.pactType,bleInfo.pactCode);
        SettingAc.start(activity, bleInfo.sku, bleInfo.device, bleInfo.deviceName, 22, isOpComm,sizes[0],sizes[1],getStringNum(),bleInfo.bleAddress);
    }
}

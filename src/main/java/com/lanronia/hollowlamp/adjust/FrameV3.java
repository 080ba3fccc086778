/*
 * BLE-only frame: it supplies a single UiV3 and a BlePactV1 and creates no IoT pact. Its settings
 * screen is Setting4BleAc, which receives an icon looked up from the sku and spec.
 */
package com.lanronia.hollowlamp.adjust;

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

import java.util.ArrayList;
import java.util.List;

/**
 * only ble
 */
public class FrameV3 extends AbsFrameBle {
    public FrameV3(IFrameResult iFrameResult, BleInfo bleInfo) {
        super(iFrameResult, bleInfo);
    }

    @Override
    protected List<IUi> createUis(IUiResult4Ble iUiResult4Ble, BleInfo bleInfo) {
        List<IUi> adapters = new ArrayList<>();
        adapters.add(new UiV3(iUiResult4Ble, bleInfo));
        return adapters;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble iPactResult4Ble) {
        return new BlePactV1(iPactResult4Ble);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity activity) {
        // Returns without launching anything once the frame is destroyed.
        if (isDestroyed()) {
            return;
        }
        // The icon is chosen by both sku and spec, so variants of one sku can show different
        // icons.
        int icon = ThemeM.getSkuIconBySpec(bleInfo.sku,bleInfo.spec);
        Setting4BleAc.launch(activity,bleInfo.sku,bleInfo.device,bleInfo.deviceName,bleInfo.versionHard,bleInfo.versionSoft,icon,bleInfo.checkVersion,22,bleInfo.spec);
    }

}

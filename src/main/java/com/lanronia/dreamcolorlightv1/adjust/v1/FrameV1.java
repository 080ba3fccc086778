/*
 * Connects a BLE light to the base frame by supplying two UIs, UiV1 then UiV3, a BlePactV1
 * protocol object, and the route to a settings screen. toSettingAc opens LimitSettingAc when both
 * Support checks pass on the device info, passing in the limit flag read from the current ui.
 * Otherwise it opens NormalBleSettingAc.
 */
package com.lanronia.dreamcolorlightv1.adjust.v1;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.pact.AbsFrameBle;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.base2light.pact.IUi;
import com.lanronia.base2light.pact.IUiResult4Ble;
import com.lanronia.base2light.pact.ble.AbsBlePact;
import com.lanronia.base2light.pact.ble.IPactResult4Ble;
import com.lanronia.dreamcolorlightv1.adjust.setting.LimitSettingAc;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.lanronia.ui.ac.NormalBleSettingAc;

import java.util.ArrayList;
import java.util.List;

public class FrameV1 extends AbsFrameBle {


    public FrameV1(IFrameResult result, BleInfo bleInfo) {
        super(result, bleInfo);
    }

    /**
     * Only a ui that implements IUi4ExtInfo can report the flag; any other ui, including null,
     * gives false.
     */
    private boolean isLimitOpen() {
        if (ui instanceof IUi4ExtInfo) {
            IUi4ExtInfo iUi4ExtInfo = (IUi4ExtInfo) ui;
            return iUi4ExtInfo.limitOpen();
        } else {
            return false;
        }
    }

    @Override
    protected List<IUi> createUis(IUiResult4Ble iUiResult4Ble, BleInfo bleInfo) {
        List<IUi> uis = new ArrayList<>();
        uis.add(new UiV1(iUiResult4Ble, bleInfo));
        uis.add(new UiV3(iUiResult4Ble, bleInfo));
        return uis;
    }

    @Override
    protected AbsBlePact createBlePact(IPactResult4Ble iPactResult4Ble) {
        return new BlePactV1(iPactResult4Ble);
    }

    @Override
    public void toSettingAc(@NonNull AppCompatActivity ac) {
        // Does nothing once the frame is destroyed, so no screen is opened from it.
        if (isDestroyed()) {
            return;
        }
        // Both the goods-type check and the hardware-version check for this sku must pass.
        boolean isSupport = Support.isType18(bleInfo.goodsType) && Support.supportsH6102Version(bleInfo.sku, bleInfo.versionHard);
        if (isSupport) {
            LimitSettingAc.startLimitSetting(ac, bleInfo.sku, bleInfo.device, bleInfo.deviceName,
                    bleInfo.versionHard, isLimitOpen());
        } else {
            NormalBleSettingAc.launch(ac, bleInfo.sku, bleInfo.device, bleInfo.deviceName, bleInfo.versionHard, 22);
        }
    }

}

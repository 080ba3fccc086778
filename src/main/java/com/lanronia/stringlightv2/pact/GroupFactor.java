/*
 * Connects these lights to the group framework: devices are matched through Support.isRgbFactor,
 * each new FactorInfo is seeded with default values, and FactorBleUi is built to control it.
 */
package com.lanronia.stringlightv2.pact;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.group.AbsGroupFactor;
import com.lanronia.base2light.group.ble.AbsFactorBleUi;
import com.lanronia.base2light.group.ble.FactorInfo;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.SubModeColor;

/**
 * Group factor whose matches check is delegated to Support.isRgbFactor.
 */
public class GroupFactor extends AbsGroupFactor {
    @Override
    public int getType() {
        return 3;
    }

    @Override
    public boolean matches(int connectType, String sku, String address, String bleName) {
        return Support.isRgbFactor(connectType, sku, address, bleName);
    }

    /**
     * Every new factor starts with goods type 39, mode 100 and a Mode holding a SubModeColor.
     * FactorBleUi.refresh therefore draws a color mode and derives slider progress from 100 until
     * the user changes them.
     */
    @Override
    public FactorInfo createFactorInfo(DeviceModel deviceModel) {
        FactorInfo info = new FactorInfo();
        info.setGoodsType(39);
        info.mode = 100;
        AbsMode absMode = new Mode();
        absMode.subMode = new SubModeColor();
        info.absMode = absMode;
        info.device = deviceModel;
        return info;
    }

    @Override
    public AbsFactorBleUi createBleUi(@NonNull FactorInfo factorInfo) {
        return new FactorBleUi(factorInfo);
    }
}

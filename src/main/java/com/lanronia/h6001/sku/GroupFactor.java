/*
 * Group factory for H6001: it accepts only that SKU, creates FactorBleUi panels, and seeds each
 * group's FactorInfo with mode 100 and a color Mode.
 */
package com.lanronia.h6001.sku;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.group.AbsGroupFactor;
import com.lanronia.base2light.group.ble.AbsFactorBleUi;
import com.lanronia.base2light.group.ble.FactorInfo;
import com.lanronia.h6001.ble.Mode;
import com.lanronia.h6001.ble.SubModeColor;

public class GroupFactor extends AbsGroupFactor {
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public AbsFactorBleUi createBleUi(@NonNull FactorInfo factorInfo) {
        return new FactorBleUi(factorInfo);
    }

    @Override
    public boolean matches(int netType, String sku, String deviceRuleType, String ledNum) {
        // netType, deviceRuleType and ledNum are ignored; only an exact "H6001" SKU matches, and
        // null does not.
        return "H6001".equals(sku);
    }

    @Override
    public FactorInfo createFactorInfo(DeviceModel deviceModel) {
        FactorInfo context = new FactorInfo();
        context.mode = 100;
        AbsMode mode = new Mode();
        // A fresh SubModeColor starts red with the second color off, so every new group starts in
        // that state.
        SubModeColor subModeColor = new SubModeColor();
        mode.subMode = subModeColor;
        context.absMode = mode;
        context.device = deviceModel;
        return context;
    }
}

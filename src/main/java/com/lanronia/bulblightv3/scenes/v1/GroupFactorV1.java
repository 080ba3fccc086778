/*
 * Factory that claims device type 31 and supplies FactorBleUiV1 as its group panel. A new
 * FactorInfo starts at brightness 100 with a Mode holding a fresh scene sub-mode and the given
 * device.
 */
package com.lanronia.bulblightv3.scenes.v1;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.group.AbsGroupFactor;
import com.lanronia.base2light.group.ble.AbsFactorBleUi;
import com.lanronia.base2light.group.ble.FactorInfo;
import com.lanronia.bulblightv3.ble.Mode;
import com.lanronia.bulblightv3.ble.SubModeScenes;

public class GroupFactorV1 extends AbsGroupFactor {

    @Override
    public AbsFactorBleUi createBleUi(@NonNull FactorInfo factorInfo) {
        return new FactorBleUiV1(factorInfo);
    }

    @Override
    public FactorInfo createFactorInfo(DeviceModel model0) {
        FactorInfo factorInfo = new FactorInfo();
        // This field is read as the brightness percent by FactorBleUiV1, so a new group starts at
        // 100.
        factorInfo.mode = 100;
        AbsMode mode0 = new Mode();
        SubModeScenes subMode = new SubModeScenes();
        mode0.subMode = subMode;
        factorInfo.absMode = mode0;
        factorInfo.device = model0;
        return factorInfo;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public boolean matches(int type, String id, String sku, String topic) {
        // Only the type decides the match; id, sku and topic are ignored.
        return 31 == type;
    }
}

/*
 * Plugs this bulb family into the group framework. matches accepts only device type 20,
 * createFactorInfo seeds each device's state with mode 100 and a colour sub-mode, and createBleUi
 * builds the FactorBleUi that reads and changes that state.
 */
package com.lanronia.bulblightv2.pact;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.group.AbsGroupFactor;
import com.lanronia.base2light.group.ble.AbsFactorBleUi;
import com.lanronia.base2light.group.ble.FactorInfo;
import com.lanronia.bulblightv2.ble.Mode;
import com.lanronia.bulblightv2.ble.SubModeColor;

public class GroupFactor extends AbsGroupFactor {

    @Override
    public AbsFactorBleUi createBleUi(@NonNull FactorInfo factorInfo) {
        return new com.lanronia.bulblightv2.pact.FactorBleUi(factorInfo);
    }

    @Override
    public FactorInfo createFactorInfo(DeviceModel device) {
        FactorInfo factorInfo = new FactorInfo();
        // FactorBleUi reads mode as a brightness step count, so 100 is the starting step count.
        factorInfo.mode = 100;
        Mode mode = new Mode();
        mode.subMode = new SubModeColor();
        factorInfo.absMode = mode;
        factorInfo.device = device;
        return factorInfo;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean matches(int deviceType, String skuType, String btName, String bleAddress) {
        return 20 == deviceType;
    }

}

/*
 * Defines one device family that FactorOpM can select: matches decides by goods type, sku and
 * versions, getType gives the number FactorOpM compares, and the factory methods build FactorInfo
 * and the BLE UI.
 */
package com.lanronia.base2light.group;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.group.ble.AbsFactorBleUi;
import com.lanronia.base2light.group.ble.FactorInfo;

public abstract class AbsGroupFactor {
    protected AbsGroupFactor() {
    }

    public abstract int getType();

    public abstract boolean matches(int goodsType, String sku, String versionSoft, String versionHard);

    public abstract AbsFactorBleUi createBleUi(@NonNull FactorInfo factorInfo);

    public abstract FactorInfo createFactorInfo(DeviceModel deviceModel);
}

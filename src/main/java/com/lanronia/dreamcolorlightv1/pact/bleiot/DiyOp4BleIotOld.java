/*
 * Singleton DIY operation for older devices. A device qualifies only when its goods type is 0 and
 * OldDreamColorUtil accepts its sku and hardware version. DIY codes and the sku list come from the
 * shared arrays in Support.
 */
package com.lanronia.dreamcolorlightv1.pact.bleiot;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.dreamcolorlightv1.pact.Support;

public class DiyOp4BleIotOld extends AbsDiyOp4BleIotOld {
    public static DiyOp4BleIotOld instance = Builder.instance;

    private DiyOp4BleIotOld() {
    }

    private static class Builder{
        private static final DiyOp4BleIotOld instance = new DiyOp4BleIotOld();
    }
    @Override
    protected boolean isSupportedDevice(AbsDevice absDevice) {
        // Any nonzero goods type is rejected without consulting the sku or version.
        if (absDevice.getGoodsType() == 0) {
            return OldDreamColorUtil.isSecondSkuVersionSupported(absDevice.getSku(), absDevice.getVersionHard());
        }
        return false;
    }

    @Override
    protected int[] getDiyCodes() {
        return Support.publicDeviceTypesB;
    }

    @Override
    protected String[] getSkuList() {
        return Support.publicSkuGroupTwo;
    }
}

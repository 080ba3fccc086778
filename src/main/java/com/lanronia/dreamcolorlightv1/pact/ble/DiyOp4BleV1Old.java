/*
 * One shared AbsDiyOp4BleOld instance. supportDevice accepts a device reporting goods type 0 only
 * when OldDreamColorUtil supports its sku and soft version. The DIY codes and sku list come from
 * Support.
 */
package com.lanronia.dreamcolorlightv1.pact.ble;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.dreamcolorlightv1.pact.Support;

public class DiyOp4BleV1Old extends AbsDiyOp4BleOld {
    public static DiyOp4BleV1Old instance = Builder.instance;

    @Override
    protected boolean supportDevice(AbsDevice device) {
       // Any other goods type is rejected outright.
       if(device.getGoodsType() ==0) return OldDreamColorUtil.isMainSkuVersionSupported(device.getSku(), device.getVersionSoft());
       return false;
    }

    @Override
    protected int[] getDiyCodes() {
        return Support.publicDeviceTypesA;
    }

    @Override
    protected String[] getSkus() {
        return Support.publicSkuGroupOne;
    }

    private DiyOp4BleV1Old() {
    }

    private static class Builder {
        private static final DiyOp4BleV1Old instance = new DiyOp4BleV1Old();
    }
}

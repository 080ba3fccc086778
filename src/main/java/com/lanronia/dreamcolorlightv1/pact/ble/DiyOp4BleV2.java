/*
 * One shared AbsDiyOp4Ble instance bound to goods type 18, created lazily through the nested
 * holder class.
 */
package com.lanronia.dreamcolorlightv1.pact.ble;

public class DiyOp4BleV2 extends AbsDiyOp4Ble {
    public static DiyOp4BleV2 instance = Builder.instance;

    private DiyOp4BleV2() {
    }

    @Override
    protected int getGoodsType() {
        return 18;
    }

    private static class Builder {
       private static final DiyOp4BleV2 instance = new DiyOp4BleV2();
    }
}

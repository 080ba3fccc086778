/*
 * One shared AbsDiyOp4Ble instance bound to goods type 17, created lazily through the nested
 * holder class.
 */
package com.lanronia.dreamcolorlightv1.pact.ble;

public class DiyOp4BleV1 extends AbsDiyOp4Ble {
    public static DiyOp4BleV1 instance = Builder.instance;

    private DiyOp4BleV1() {
    }

    @Override
    protected int getGoodsType() {
        return 17;
    }

    private static class Builder {
       private static final DiyOp4BleV1 instance = new DiyOp4BleV1();
    }
}

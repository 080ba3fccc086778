/*
 * Singleton DIY operation that tells its base class the goods type is 19; its one instance comes
 * from a nested holder.
 */
package com.lanronia.dreamcolorlightv1.pact.bleiot;

public class DiyOp4BleIot extends AbsDiyOp4BleIot {
    public static DiyOp4BleIot instance = Builder.instance;

    private DiyOp4BleIot() {
    }

    private static class Builder {
        private static final DiyOp4BleIot instance = new DiyOp4BleIot();
    }

    @Override
    protected int getDiyGoodsType() {
        return 19;
    }
}

/*
 * Gives the AbsSubCreator base the goods type code 8.
 */
package com.lanronia.thblev1.pact;

public class V1Creator extends AbsSubCreator {

    @Override
    protected int getGoodsTypeCode() {
        return 8;
    }
}

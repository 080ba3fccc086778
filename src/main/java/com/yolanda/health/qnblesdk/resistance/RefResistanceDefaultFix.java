/*
 * Supplies a reference value of 0 and a check range of 60 for both resistances.
 */
package com.yolanda.health.qnblesdk.resistance;

public class RefResistanceDefaultFix implements RefResistanceFix {


    @Override
    public int getSecResistanceRef() {
        return 0;
    }

    @Override
    public int getResistanceRef() {
        return 0;
    }

    @Override
    public int getResistanceRange() {
        return 60;
    }

    @Override
    public int getSecResistanceRange() {
        return 60;
    }
}

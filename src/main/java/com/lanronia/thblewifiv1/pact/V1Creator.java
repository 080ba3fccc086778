package com.lanronia.thblewifiv1.pact;

/**
 * Sub-creator whose view type is 7, matching the supported goods type.
 */
public class V1Creator extends AbsSubCreator {
    @Override
    protected int getViewType() {
        return 7;
    }
}

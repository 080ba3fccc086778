/*
 * Supplies item type 14, the same goods type that Support matches.
 */
package com.lanronia.thmultiblev1.pact;

public class V1Creator extends AbsSubCreator {

    @Override
    protected int getItemTypeValue() {
        return 14;
    }
}

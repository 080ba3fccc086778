/*
 * Supplies goods type 4 and MainItemV1 rows to the shared main-list creator.
 */
package com.lanronia.plugv1.pact;

import android.content.Context;

class MainCreatorV1 extends AbsMainCreator {
    @Override
    protected AbsMainItem createItem(Context context) {
        return new MainItemV1(context);
    }

    @Override
    protected int getPactGoodsType() {
        return 4;
    }
}

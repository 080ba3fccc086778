/*
 * Supplies goods type 26 and MainItemV2 rows to the shared main-list creator.
 */
package com.lanronia.plugv1.pact;

import android.content.Context;

class MainCreatorV2 extends AbsMainCreator{

    @Override
    protected int getPactGoodsType() {
        return 26;
    }

    @Override
    protected AbsMainItem createItem(Context context) {
        return new MainItemV2(context);
    }
}

/*
 * Sub-SKU entry whose goods type is the protocol id given at construction. prepare opens the
 * pairing screen with the SKU and goods type, and jumpToLogin intentionally does nothing.
 */
package com.lanronia.bbqmulti.pact;

import android.content.Context;

import com.lanronia.bbqmulti.add.AddInfo;
import com.lanronia.bbqmulti.add.PairAc;

public class V1SkuItem extends AbsSubSkuItem {
    private final int protocolId;

    protected V1SkuItem(int protocolId) {
        this.protocolId = protocolId;
    }

    @Override
    protected void prepare(Context context) {
        // Passes only the SKU and goods type to PairAc.
        AddInfo addInfo = new AddInfo();
        addInfo.sku = getSku();
        addInfo.goodsType = getGoodsType();
        PairAc.start(context,addInfo );
    }

    @Override
    protected int getSkuGoodsType() {
        return protocolId;
    }

    @Override
    protected void jumpToLogin(Context context) {

    }
}

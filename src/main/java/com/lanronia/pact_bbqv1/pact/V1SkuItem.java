/*
 * Add-device list entry that starts the pairing screen with its sku and goods type when prepared.
 * The goods type is fixed per instance by the constructor.
 */
package com.lanronia.pact_bbqv1.pact;

import android.content.Context;

import com.lanronia.pact_bbqv1.add.AddInfo;
import com.lanronia.pact_bbqv1.add.PairAc;

public class V1SkuItem extends AbsSubSkuItem {
    private final int goodsType;

    protected V1SkuItem(int goodsType) {
        this.goodsType = goodsType;
    }

    @Override
    protected void prepare(Context context) {
        AddInfo addInfo = new AddInfo();
        addInfo.sku = getSku();
        addInfo.goodsType = getGoodsType();

        PairAc.start(context, addInfo);
    }

    @Override
    protected int getSkuGoodsType() {
        return goodsType;
    }

    @Override
    protected void jumpToLogin(Context activity) {

    }
}

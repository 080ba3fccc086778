/*
 * Starts pairing for goods type 26: prepare builds an AddInfo from the type, the SKU, the first
 * two default sizes from Support, the SKU's device name and two fixed values, then opens PairAcV1.
 */
package com.lanronia.plugv1.pact;

import android.content.Context;

import com.lanronia.plugv1.add.AddInfo;
import com.lanronia.plugv1.add.PairAcV1;

public class IotSkuItemV2 extends AbsIotSkuItem  {

    @Override
    public int getGoodsType() {
        return 26;
    }

    @Override
    protected void prepare(Context context) {
        int goodsType = getGoodsType();
        String sku = getSku();
        int[] defaultSizes = Support.getDefaultSizes(goodsType);
        AddInfo addInfo = AddInfo.create(goodsType, sku, defaultSizes[0], defaultSizes[1], Support.getDeviceName(sku), "192.168.1.1", 7200);
        PairAcV1.startPairAcV1FromContext(context, addInfo);
    }
}

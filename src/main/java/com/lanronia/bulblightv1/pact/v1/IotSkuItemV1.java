/*
 * SKU entry for adding a goods type 9 bulb: it needs login, needs no Bluetooth and does not
 * register its SKU. prepare builds an AddInfo from the goods type, the SKU and the first two
 * effect codes from Support, then starts the pairing screen with it.
 */
package com.lanronia.bulblightv1.pact.v1;

import android.content.Context;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.bulblightv1.add.AddInfo;
import com.lanronia.bulblightv1.add.PairAc;
import com.lanronia.bulblightv1.pact.Support;

public class IotSkuItemV1 extends AbsSkuItem {

    @Override
    public int getGoodsType() {
        return 9;
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }

    @Override
    protected boolean shouldRegisterSku() {
        return false;
    }

    @Override
    protected void prepare(Context context) {
        int goodsType = getGoodsType();
        int[] effectCodes = Support.getEffectCodes(goodsType);
        // Support always returns two effect codes, so indexes 0 and 1 are in range.
        AddInfo addInfo = AddInfo.createAuto(goodsType, getSku(),
                effectCodes[0], effectCodes[1], "Example_bulb_" + getSku(), "192.168.1.1",
                7200);
        PairAc.startFromContext(context, addInfo);
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIconBySpec(getSku(), "");
    }

    @Override
    public String getSku() {
        return null == product ? "" : product.sku;
    }

    @Override
    public boolean needBle() {
        return false;
    }
}

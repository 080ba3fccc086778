/*
 * Describes a Wi-Fi-only product entry that requires login. Its prepare step launches PairAc with
 * an AddInfo built from goods type 10, the product sku, and the two effect codes that Support
 * returns for that type. The sku comes from the bound product, or is an empty string when no
 * product is set. It feeds both the pairing info and the default icon lookup.
 */
package com.lanronia.bulblightv1.pact.v2;

import android.content.Context;

import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.base2home.sku.Product;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.bulblightv1.add.AddInfo;
import com.lanronia.bulblightv1.add.PairAc;
import com.lanronia.bulblightv1.pact.Support;

public class IotSkuItemV2 extends AbsSkuItem {

    @Override
    protected boolean shouldRegisterSku() {
        return false;
    }

    @Override
    protected void prepare(Context context) {
        int goodsType = getGoodsType();
        // Support.getEffectCodes must return at least two entries, because indexes 0 and 1 are
        // read without a length check.
        int[] effectCodes = Support.getEffectCodes(goodsType);
        PairAc.startFromContext(context, AddInfo.createAuto(goodsType, getSku(), effectCodes[0], effectCodes[1], "Lumora_bulb_" + getSku(), "192.168.1.1", 7200));
    }

    @Override
    public String getSku() {
        Product product = this.product;
        return (product == null ? "" : product.sku);
    }

    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIconBySpec(getSku(),"");
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }

    @Override
    public boolean needBle() {
        return false;
    }

    @Override
    public int getGoodsType() {
        return 10;
    }
}

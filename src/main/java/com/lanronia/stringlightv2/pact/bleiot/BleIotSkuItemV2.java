/*
 * Sku list entry for goods type 40 that takes its icon from the theme by sku and uses an empty sku
 * when no product is set.
 */
package com.lanronia.stringlightv2.pact.bleiot;

import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.light.AbsBleWifiSku;

public class BleIotSkuItemV2 extends AbsBleWifiSku {
    @Override
    public int getDefIcon() {
        return ThemeM.getSkuIcon(getSku());
    }

    @Override
    public String getSku(){
        return this.product==null?"":this.product.sku;
    }
    @Override
    public int getGoodsType(){
        return 40;
    }
}

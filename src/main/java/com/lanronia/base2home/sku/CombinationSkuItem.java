/*
 * Click handling for a model made of several products. After the null and online checks, it
 * collects every product's sku into an array. It then opens the BLE device chooser with that array
 * and a force-GPS flag.
 */
package com.lanronia.base2home.sku;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.R;
import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.List;

public class CombinationSkuItem extends DefSkuItem {
    @Override
    public void onItemClick(Context context, SkuModel model) {
        if (model == null) {
            return;
        }
        if (!model.isOnline()) {
            ToastUtil.getInstance().toast(R.string.online_delay_des);
            return;
        }
        List<Product> products = model.getProducts();
        String[] skus = new String[products.size()];
        boolean isForceOpenGps = false;
        int index = 0;
        // Any product whose key needs no BLE ends the click with nothing opened. GPS is forced if
        // at least one product key is registered as a force-GPS SKU.
        for (Product product : products) {
            String productKey = product.getProductKey();
            boolean needBle = ModelMaker.getInstance().needBleBySku(productKey);
            if (!needBle) {
                return;
            }
            if (GpsForceSku.instance.isForceSku(productKey)) {
                isForceOpenGps = true;
            }
            skus[index] = product.sku;
            index++;
        }

        Bundle bundle = new Bundle();
        bundle.putStringArray("intent_key_sku_array", skus);
        bundle.putBoolean("intent_key_force_open_gps", isForceOpenGps);
        // The chooser also receives false for the update-result flag.
        bundle.putBoolean("intent_key_need_update_result", false);
        JumpUtil.jump(context, BaseBleDeviceChooseActivity.class, bundle);
    }
}

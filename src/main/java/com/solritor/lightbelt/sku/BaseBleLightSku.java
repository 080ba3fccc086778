/*
 * Base for light skus that are added over BLE. Preparing one opens the BLE device chooser for that
 * sku. These skus need BLE, and neither login nor sku registration.
 */
package com.solritor.lightbelt.sku;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.sku.AbsSkuItem;
import com.solritor.base2app.util.JumpUtil;

public abstract class BaseBleLightSku extends AbsSkuItem {

    @Override
    protected void prepare(Context context) {
        Bundle bundle = new Bundle();
        // The sku is passed to the chooser screen under this bundle key.
        bundle.putString("intent_key_sku_name",getSku());
        JumpUtil.jump(context, BaseBleDeviceChooseActivity.class,bundle);
    }

    @Override
    public boolean needBle() {
        return true;
    }

    @Override
    protected boolean shouldRegisterSku() {
        return false;
    }

    @Override
    protected boolean requiresLogin() {
        return false;
    }
}

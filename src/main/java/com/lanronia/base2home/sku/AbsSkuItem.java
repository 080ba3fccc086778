/*
 * Base click handling for a product entry in the SKU list. A click is dropped for a null model,
 * shows a toast for an offline model, and is dropped for an empty product list. Otherwise it
 * stores the first product and either proceeds or opens login, depending on requiresLogin and the
 * stored token. Proceeding runs the subclass's prepare step and then, when needBle is true, sends
 * a BLE broadcast listener trigger.
 */
package com.lanronia.base2home.sku;

import android.content.Context;

import com.lanronia.base2home.R;
import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.List;

public abstract class AbsSkuItem implements ISkuItem {

    protected Product product;

    /**
     * Runs during construction, before subclass field initializers, so overrides of
     * shouldRegisterSku, getGoodsType and getSku must not depend on subclass fields.
     */
    public AbsSkuItem() {
        if(shouldRegisterSku()){
            int goodsType = getGoodsType();
            // A goods type of 0 registers the SKU string; any other type registers its number as
            // text, e.g. type 7 registers "7".
            String sku = goodsType == 0 ? getSku() : String.valueOf(goodsType);
            GpsForceSku.instance.addForceSku(sku);
        }
    }

    protected void proceed(Context context) {
        // prepare always runs before the BLE trigger is sent.
        prepare(context);
        if (needBle()) {
            EventBleBroadcastListenerTrigger.sendTrigger(false);
        }
    }

    protected void jumpToLogin(Context context) {
        JumpUtil.jump(context, LoginActivity.class);
    }
    protected abstract void prepare(Context context);

    protected abstract boolean shouldRegisterSku();

    protected abstract boolean requiresLogin();
    @Override
    public int getDeviceIcon(String sku) {
        return getDefIcon();
    }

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
        if (products == null || products.isEmpty()) {
            return;
        }
        Product product = products.get(0);
        // Stored for subclass code such as prepare; each later click overwrites it.
        this.product = product;
        if (requiresLogin()) {
            if (AccountConfig.read().isHadToken()) {
                proceed(context);
            } else {
                jumpToLogin(context);
            }
        } else {
            proceed(context);
        }
    }

    @Override
    public int getGoodsType() {
        return 0;
    }
}

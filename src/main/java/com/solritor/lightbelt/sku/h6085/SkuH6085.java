package com.solritor.lightbelt.sku.h6085;

import android.content.Context;

import com.solritor.base2app.util.JumpUtil;
import com.solritor.lightbelt.sku.BaseBleLightSku;
import com.solritor.lightbelt.sku.Sku;

/**
 * A Wi-Fi light paired through its own access point: choosing it opens its pairing screen, after
 * a login (the light is bound to the account).
 */
public class SkuH6085 extends BaseBleLightSku {
    @Override
    protected void prepare(Context context) {
        JumpUtil.jump(context, Sku.getWifiPairClass(getSku()));
    }

    @Override
    public boolean needBle() {
        return false;
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }

    @Override
    public String getSku() {
        return Sku.H6085.name();
    }

    @Override
    public int getDefIcon() {
        return Sku.H6085.iconRes;
    }
}

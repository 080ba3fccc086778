/*
 * Describes a Bluetooth light type in the product list. Preparing it opens the BLE device chooser
 * with this sku's name, a GPS-forcing flag taken from shouldRegisterSku (false here), and no
 * result update. It needs BLE and no login.
 */
package com.lanronia.base2light.light;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.sku.AbsSkuItem;
import com.solritor.base2app.util.JumpUtil;

public abstract class AbsBleSku extends AbsSkuItem {

    @Override
    protected void prepare(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean( "intent_key_force_open_gps", shouldRegisterSku() );
        bundle.putString( "intent_key_sku_name", getSku() );
        bundle.putBoolean( "intent_key_need_update_result", false );
        JumpUtil.jump( context, BaseBleDeviceChooseActivity.class, bundle, new int[0] );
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

/*
 * Starts the add-device flow for a light that needs BLE and a login. prepare opens the shared BLE
 * device chooser with this sku, passes shouldRegisterSku (false here) as the force-GPS flag, and
 * asks for no result update.
 */
package com.lanronia.base2light.light;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.sku.AbsSkuItem;
import com.solritor.base2app.util.JumpUtil;

public abstract class AbsBleWifiSku extends AbsSkuItem {
    @Override
    protected void prepare(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_key_force_open_gps", shouldRegisterSku());
        bundle.putString("intent_key_sku_name", getSku());
        bundle.putBoolean("intent_key_need_update_result",false);
        JumpUtil.jump(context, BaseBleDeviceChooseActivity.class,bundle);
    }

    @Override
    protected boolean shouldRegisterSku() {
        return false;
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }

    @Override
    public boolean needBle() {
        return true;
    }
}

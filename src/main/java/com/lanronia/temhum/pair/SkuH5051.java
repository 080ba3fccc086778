/*
 * Describes one pairable model for the shared device-choose flow: it needs login and Bluetooth,
 * and prepare opens the Bluetooth device-choose screen with extras naming the model, asking for
 * the extra device message, and with GPS forcing and result updating turned off.
 */
package com.lanronia.temhum.pair;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.temhum.device.Sku;
import com.solritor.base2app.util.JumpUtil;

public class SkuH5051 extends AbsSkuItem {
    @Override
    public int getDefIcon() {
        return Sku.getSkuRes(getSku());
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
    protected void prepare(Context act) {
        Bundle bundle = new Bundle();
        // The GPS flag mirrors shouldRegisterSku, which is fixed at false here.
        bundle.putBoolean("intent_key_force_open_gps", shouldRegisterSku());
        bundle.putString("intent_key_sku_name", getSku());
        bundle.putBoolean("intent_key_more_device_msg", true);
        bundle.putBoolean("intent_key_need_update_result",false);
        JumpUtil.jump(act, BaseBleDeviceChooseActivity.class, bundle);
    }

    @Override
    public String getSku() {
        return "H5051";
    }

    @Override
    public boolean needBle() {
        return true;
    }
}

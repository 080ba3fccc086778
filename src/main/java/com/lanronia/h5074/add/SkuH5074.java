/*
 * Catalog entry for the H5074 sku. prepare opens BaseBleDeviceChooseActivity with the sku name,
 * hint flags and a hint string. jumpToLogin shows a confirm dialog instead. Skipping records a
 * no-account use, opens the same chooser and sends a broadcast-listener trigger with false.
 * Choosing login records an account use and opens LoginActivity.
 */
package com.lanronia.h5074.add;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.h5074.R;
import com.lanronia.h5074.chart.Sku;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.solritor.base2app.util.JumpUtil;

public class SkuH5074 extends AbsSkuItem {

    @Override
    public String getSku() {
        return Sku.H5074.name();
    }

    @Override
    protected void prepare(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_sku_name", getSku());
        bundle.putBoolean("intent_key_more_device_msg", true);
        bundle.putBoolean("intent_key_more_device_msg_hint", true);
        // These are the same five extras doCancel builds below. The two bundles must be kept in
        // step so both routes open the chooser the same way.
        bundle.putInt("intent_key_more_device_msg_hint_des", R.string.h5074_more_device_5074_hint_des);
        bundle.putInt("intent_key_device_flashing_rssi_value", -35);
        JumpUtil.jump(context, BaseBleDeviceChooseActivity.class, bundle);
    }

    @Override
    protected void jumpToLogin(Context context) {
        // context is the method parameter captured by the listener; both cancel and done record
        // analytics before they navigate.
        ConfirmDialogV3.showWithDoneListener(context,R.string.h5072_dialog_login_hint_des,R.string.h5072_dialog_login_hint_skip,R.string.h5072_dialog_login_hint_login,new ConfirmDialogV3.DoneListener(){
            @Override
            public void doCancel() {
                recordAccountUse(false);
                Bundle bundle = new Bundle();
                bundle.putBoolean("intent_key_more_device_msg", true);
                bundle.putString("intent_key_sku_name", Sku.H5074.name());
                bundle.putBoolean("intent_key_more_device_msg_hint", true);
                bundle.putInt("intent_key_more_device_msg_hint_des", R.string.h5074_more_device_5074_hint_des);
                bundle.putInt("intent_key_device_flashing_rssi_value", -35);
                JumpUtil.jump(context, BaseBleDeviceChooseActivity.class, bundle);
                EventBleBroadcastListenerTrigger.sendTrigger(false);
            }

            @Override
            public void doDone() {
                recordAccountUse(true);
                JumpUtil.jump(context, LoginActivity.class);
            }
        });
    }

    @Override
    public int getDefIcon() {
        // The icon resource is looked up by sku name through Sku.getSkuRes.
        return Sku.getSkuRes(getSku());
    }

    @Override
    protected boolean shouldRegisterSku() {
        return false;
    }

    @Override
    public boolean needBle() {
        return true;
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }

    private void recordAccountUse(boolean accountAdd) {
        // Records under the use_count category with one of two action labels, so the two dialog
        // choices are counted separately.
        String act = accountAdd ? "5074_account" : "5074_no_account";
        AnalyticsRecorder.getInstance().recordTimes("use_count", "use_count", act);
    }
}

/*
 * Describes the H5052 model for the device-choose flow, with login handled by a dialog. When login
 * is needed, jumpToLogin shows that dialog. Skipping records a no-account use, opens the Bluetooth
 * device-choose screen and sends a false broadcast trigger. Logging in records an account use and
 * opens the login screen. prepare opens the same choose screen with only the model name and the
 * extra-message flag.
 */
package com.lanronia.temhum.pair;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.sku.AbsSkuItem;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.temhum.R;
import com.lanronia.temhum.device.Sku;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.solritor.base2app.util.JumpUtil;

public class SkuH5052 extends AbsSkuItem {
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

    /**
     * Counts one "use_count" event, tagged by whether the user chose to log in (true gives
     * "5052_account", false gives "5052_no_account").
     */
    private void recordAccountUse(boolean login) {
        String eventTag = "";
        if (login){
            eventTag = "5052_account";
        }else {
            eventTag = "5052_no_account";
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count","use_count",eventTag);
    }

    @Override
    protected void prepare(Context act) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_sku_name", getSku());
        bundle.putBoolean("intent_key_more_device_msg", true);
        JumpUtil.jump(act, BaseBleDeviceChooseActivity.class, bundle);
    }

    @Override
    protected void jumpToLogin(Context context) {
        // The cancel button skips login and the confirm button logs in; which text sits on which
        // button is set by the resources passed here.
        ConfirmDialogV3.showWithDoneListener(context, R.string.h5072_dialog_login_hint_des,R.string.h5072_dialog_login_hint_skip,R.string.h5072_dialog_login_hint_login, new ConfirmDialogV3.DoneListener() {
            @Override
            public void doCancel() {
                recordAccountUse(false);
                Bundle bundle = new Bundle();
                bundle.putBoolean("intent_key_force_open_gps", shouldRegisterSku());
                bundle.putBoolean("intent_key_more_device_msg", true);
                // The model string is hard-coded here instead of read through getSku, though both
                // give "H5052".
                bundle.putString("intent_key_sku_name", "H5052");
                JumpUtil.jump(context,BaseBleDeviceChooseActivity.class,bundle);
                // Sent only on the skip path; the login path does not send it.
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
    public String getSku() {
        return "H5052";
    }

    @Override
    public boolean needBle() {
        return true;
    }
}

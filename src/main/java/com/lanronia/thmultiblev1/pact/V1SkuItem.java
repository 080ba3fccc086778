/*
 * Handles picking this SKU from a product list. prepare goes straight to the BLE device picker,
 * while jumpToLogin first shows a dialog that offers to skip or to log in. Both dialog choices
 * record a use_count analytics event tagged with the login choice. Skip then opens the device
 * picker, and login opens the login screen instead.
 */
package com.lanronia.thmultiblev1.pact;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.thmultiblev1.R;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.solritor.base2app.util.JumpUtil;

public class V1SkuItem extends AbsSubSkuItem {

    private void recordUse(boolean login) {
        // The analytics value combines the SKU with whether the user chose to log in.
        String paramValue = ParamFixedValue.accountParam(getSku(), login);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "use_count", paramValue);
    }

    /**
     * Passes the SKU, a more-devices flag, a hint flag with its text resource, and an RSSI value
     * of -40 to the picker as Bundle extras. Each extra is looked up by its string key, so every
     * key here has to match the name the picker reads.
     */
    private void jumpToDeviceChoose(final Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_key_more_device_msg", true);
        bundle.putString("intent_key_sku_name", getSku());
        bundle.putBoolean("intent_key_more_device_msg_hint", true);
        bundle.putInt("intent_key_more_device_msg_hint_des", R.string.h5074_more_device_5074_hint_des);
        bundle.putInt("intent_key_device_flashing_rssi_value", -40);
        JumpUtil.jump(context, BaseBleDeviceChooseActivity.class, bundle);
        // Fires the BLE broadcast listener trigger with false right after the picker is started.
        EventBleBroadcastListenerTrigger.sendTrigger(false);
    }

    @Override
    protected void prepare(Context context) {
        jumpToDeviceChoose(context);
    }

    @Override
    protected void jumpToLogin(final Context context) {
        ConfirmDialogV3.showWithDoneListener(context,
                R.string.h5072_dialog_login_hint_des,
                R.string.h5072_dialog_login_hint_skip,
                R.string.h5072_dialog_login_hint_login,
                new ConfirmDialogV3.DoneListener() {
                    @Override
                    public void doCancel() {
                        // Skip: counts the use as not logged in, then continues to the device
                        // picker exactly as prepare does.
                        recordUse(false);
                        jumpToDeviceChoose(context);
                    }

                    @Override
                    public void doDone() {
                        // Login: counts the use as logged in and opens LoginActivity instead of
                        // the picker.
                        recordUse(true);
                        JumpUtil.jump(context, LoginActivity.class);
                    }
                }
        );
    }

    @Override
    protected int getProductType() {
        // Product type 14, the same value that V1Creator and Support use.
        return 14;
    }
}

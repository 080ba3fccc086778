/*
 * Entry item for this sku in the device list. prepare opens the BLE device chooser directly, while
 * jumpToLogin first uses a dialog to ask whether to log in. Both dialog choices record a use_count
 * event tagged with that choice. Skipping then opens the chooser, and choosing login opens
 * LoginActivity.
 */
package com.lanronia.thblev1.pact;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.thblev1.R;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.solritor.base2app.util.JumpUtil;

public class V1SkuItem extends AbsSubSkuItem {

    @Override
    protected int getGoodsTypeCode() {
        return 8;
    }


    private void recordUseCount(boolean isLogin) {
        // ParamFixedValue.accountParam folds the sku and the login choice into the analytics
        // parameter.
        String param = ParamFixedValue.accountParam(getSku(), isLogin);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "use_count", param);
    }

    private void jumpToDeviceChoose(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_key_more_device_msg", true);
        bundle.putString("intent_key_sku_name", getSku());
        bundle.putBoolean("intent_key_more_device_msg_hint", true);
        bundle.putInt("intent_key_more_device_msg_hint_des", R.string.h5074_more_device_5074_hint_des);
        // The chooser receives the sku, two hint flags, a hint text resource, and -40 under the
        // flashing rssi key.
        bundle.putInt("intent_key_device_flashing_rssi_value", -40);
        JumpUtil.jump(context, BaseBleDeviceChooseActivity.class, bundle);
        // The broadcast listener trigger is sent with false right after the jump is started.
        EventBleBroadcastListenerTrigger.sendTrigger(false);
    }

    @Override
    protected void prepare(Context context) {
        jumpToDeviceChoose(context);
    }

    @Override
    protected void jumpToLogin(Context context) {
        ConfirmDialogV3.showWithDoneListener(context, R.string.h5072_dialog_login_hint_des, R.string.h5072_dialog_login_hint_skip, R.string.h5072_dialog_login_hint_login, new ConfirmDialogV3.DoneListener() {
            @Override
            public void doCancel() {
                recordUseCount(false);
                jumpToDeviceChoose(context);
            }

            @Override
            public void doDone() {
                recordUseCount(true);
                JumpUtil.jump(context, LoginActivity.class);
            }
        });
    }


}

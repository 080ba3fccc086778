/*
 * Opens the BLE device chooser for this SKU with its list options passed as Bundle extras, then
 * sends a broadcast-listener trigger with false. Its goods type code is 7.
 */
package com.lanronia.thblewifiv1.pact;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.ble.event.EventBleBroadcastListenerTrigger;
import com.lanronia.thblewifiv1.R;
import com.solritor.base2app.util.JumpUtil;

public class V1SkuItem extends AbsSubSkuItem {

    @Override
    protected void prepare(Context context) {
        // Extras are looked up by these exact string keys, so renaming a key silently drops that
        // option.
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_key_more_device_msg", true);
        bundle.putString("intent_key_sku_name", getSku());
        bundle.putBoolean("intent_key_more_device_msg_hint", true);
        bundle.putInt("intent_key_more_device_msg_hint_des", R.string.h5074_more_device_5074_hint_des);
        bundle.putInt("intent_key_device_flashing_rssi_value", -40);
        bundle.putInt("intent_key_filter_diff", 5);
        JumpUtil.jump(context, BaseBleDeviceChooseActivity.class, bundle);
        // Sent only after the chooser activity has been started.
        EventBleBroadcastListenerTrigger.sendTrigger(false);
    }

    @Override
    protected int getGoodsTypeCode() {
        return 7;
    }
}

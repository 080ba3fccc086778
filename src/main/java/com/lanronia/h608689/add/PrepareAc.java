/*
 * Step before talking to the device AP. AbsPrepareAc handles joining the AP, while this class
 * supplies values from AddInfo and routes onward: success goes to ApCommAc and back goes to
 * WifiChooseAc.
 */
package com.lanronia.h608689.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsPrepareAc;
import com.solritor.base2app.util.JumpUtil;

public class PrepareAc extends AbsPrepareAc {
    private AddInfo addInfo;

    public static void launch(Activity activity, boolean isFinish, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, PrepareAc.class, isFinish, bundle);
    }

    @Override
    protected String getApSsidPrefix() {
        // The AP SSID prefix is the AddInfo deviceName, and the permission hook below returns the
        // SKU.
        return addInfo.deviceName;
    }

    @Override
    protected String getRequiredPermission() {
        return addInfo.sku;
    }

    @Override
    protected void onWifiConnected() {
        ApCommAc.launch(this, true, addInfo);
    }

    @Override
    protected void goBack() {
        WifiChooseAc.start(this, true, addInfo);
    }

    @Override
    protected void parseIntent(Intent intent) {
        // Reads only the AddInfo, which all four hooks dereference.
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }

}

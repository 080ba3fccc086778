/*
 * Fills in AbsPrepareAc's hooks from the AddInfo carried in the intent. Once Wi-Fi connects it
 * moves on to ApCommAc. Going back returns to WifiChooseAc, with the same AddInfo passed along in
 * both cases.
 */
package com.lanronia.h6085.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsPrepareAc;
import com.solritor.base2app.util.JumpUtil;

public class PrepareAc extends AbsPrepareAc {
    private AddInfo addInfo;

    public static void startPrepare(Activity activity, boolean isAdd, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, PrepareAc.class, isAdd, bundle);
    }

    @Override
    protected void parseIntent(Intent intent) {
        // Reads the same "intent_ac_add_info" key that startPrepare writes.
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }

    @Override
    protected String getApSsidPrefix() {
        // The device name of the AddInfo is used as the AP SSID prefix.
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
        WifiChooseAc.startWifiChoose(this, true, addInfo);
    }
}

/*
 * Asks the user to join the gateway's access point, on top of AbsPrepareAc. Each hook is answered
 * from the AddInfo: ssid is the AP prefix, sku is the required-permission value, a connection
 * opens ApCommAc, and back returns to WifiChooseAc. Both moves close this screen and pass the same
 * AddInfo on.
 */
package com.lanronia.gateway.pair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsPrepareAc;
import com.solritor.base2app.util.JumpUtil;

public class PrepareAc extends AbsPrepareAc {
    private AddInfo addInfo;

    public static void launch(Activity activity, boolean finishCurrent, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, PrepareAc.class, finishCurrent, bundle);
    }

    @Override
    protected String getApSsidPrefix() {
        return addInfo.ssid;
    }

    @Override
    protected String getRequiredPermission() {
        // The sku string is returned as this value unchanged.
        return addInfo.sku;
    }

    @Override
    protected void onWifiConnected() {
        ApCommAc.startPairing(this, true, addInfo);
    }

    @Override
    protected void goBack() {
        WifiChooseAc.launch(this, true, addInfo);
    }

    @Override
    protected void parseIntent(Intent intent) {
        // Every hook reads addInfo, so the extra must be present before any of them runs.
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }
}

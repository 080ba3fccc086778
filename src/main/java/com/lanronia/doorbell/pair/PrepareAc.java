/*
 * Feeds AbsPrepareAc the device data carried in the AddInfo passed at launch: parseIntent reads it
 * back under the key that launch writes. The overrides return its ssid and sku, go on to ApCommAc
 * once Wi-Fi connects, and return to WifiChooseAc on back.
 */
package com.lanronia.doorbell.pair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsPrepareAc;
import com.solritor.base2app.util.JumpUtil;

public class PrepareAc extends AbsPrepareAc {
    private AddInfo addInfo;

    public static void launch(Activity activity, boolean shouldFinish, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, PrepareAc.class, shouldFinish, bundle);
    }

    @Override
    protected String getApSsidPrefix() {
        // Depends on parseIntent having set addInfo, because that is the only place the field is
        // assigned.
        return addInfo.ssid;
    }

    @Override
    protected String getRequiredPermission() {
        return addInfo.sku;
    }

    @Override
    protected void onWifiConnected() {
        ApCommAc.start(this, true, addInfo);
    }

    @Override
    protected void goBack() {
        WifiChooseAc.launch(this, true, addInfo);
    }

    @Override
    protected void parseIntent(Intent intent) {
        addInfo = (AddInfo) intent.getParcelableExtra("intent_ac_add_info");
    }
}

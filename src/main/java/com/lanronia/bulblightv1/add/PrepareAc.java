/*
 * Gets the phone ready to join the light's AP before talking to it. It reads an AddInfo from the
 * Intent and supplies its device as the AP SSID prefix and its sku as the required-permission
 * value. Going back reopens Wi-Fi choice, and a Wi-Fi connection moves on to ApCommAc; both pass
 * the same AddInfo along.
 */
package com.lanronia.bulblightv1.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsPrepareAc;
import com.solritor.base2app.util.JumpUtil;

public class PrepareAc extends AbsPrepareAc {
    private AddInfo addInfo;

    public static void startPrepare(Activity activity, boolean finish, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, PrepareAc.class, finish, bundle);
    }

    @Override
    protected String getApSsidPrefix() {
        return addInfo.device;
    }

    @Override
    protected String getRequiredPermission() {
        return addInfo.sku;
    }

    @Override
    protected void goBack() {
        WifiChooseAc.start(this, true, addInfo);
    }

    @Override
    protected void onWifiConnected() {
        ApCommAc.startApComm(this, true, addInfo);
    }

    @Override
    protected void parseIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }
}

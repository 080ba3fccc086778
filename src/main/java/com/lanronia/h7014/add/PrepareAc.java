/*
 * Feeds device-specific values from AddInfo into AbsPrepareAc: the SSID prefix is deviceName and
 * the required permission value is sku. A successful Wi-Fi connection moves on to ApCommAc, and
 * going back opens WifiChooseAc; both pass finishCurrent true and carry the same AddInfo.
 */
package com.lanronia.h7014.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsPrepareAc;
import com.solritor.base2app.util.JumpUtil;

public class PrepareAc extends AbsPrepareAc {
    /**
     * Filled by parseIntent. Every override below dereferences it, so it must be set before they
     * run.
     */
    private AddInfo addInfo;

    public static void jump(Activity activity, boolean finishCurrent, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, PrepareAc.class, finishCurrent, bundle);
    }


    @Override
    protected String getApSsidPrefix() {
        return addInfo.deviceName;
    }

    @Override
    protected String getRequiredPermission() {
        return addInfo.sku;
    }

    @Override
    protected void onWifiConnected() {
        ApCommAc.startWithInfo(this, true, addInfo);
    }

    @Override
    protected void goBack() {
        WifiChooseAc.jump(this, true, addInfo);
    }

    @Override
    protected void parseIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }
}

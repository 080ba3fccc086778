/*
 * Preparation page for AP-mode setup: it supplies the base class with values derived from the
 * AddInfo's sku. Once the phone is on the device's Wi-Fi, it opens ApCommAcV1 or ApCommAc
 * depending on Support.isSwitchReady for the goods type.
 */
package com.lanronia.plugv1.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsPrepareAc;
import com.lanronia.plugv1.pact.Support;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class PrepareAc extends AbsPrepareAc {

    private AddInfo addInfo;

    public static void startPrepareAc(Activity activity, boolean isAnimate, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, PrepareAc.class, isAnimate, bundle);
    }

    @Override
    protected String getApSsidPrefix() {
        return Support.getDeviceName(addInfo.sku);
    }

    @Override
    protected String getRequiredPermission() {
        // Returns the sku itself as the value the base class asks for here.
        return addInfo.sku;
    }

    @Override
    protected void onWifiConnected() {
        boolean supportPactV2 = Support.isSwitchReady(addInfo.goodsType);

        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "jump2ApCommAc() supportPactV2 = " + supportPactV2);
        }
        if (supportPactV2) {
            ApCommAcV1.startApCommV1(this, true, addInfo);
        } else {
            ApCommAc.startApComm(this, true, addInfo);
        }
    }

    @Override
    protected void goBack() {
        // Returns to Wi-Fi selection with the AddInfo that already holds the ssid and password
        // entered there.
        WifiChooseAc.startWifiChooseAc(this, true, addInfo);
    }

    @Override
    protected void parseIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }
}

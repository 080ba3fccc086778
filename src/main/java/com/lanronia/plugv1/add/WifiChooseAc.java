/*
 * Wi-Fi selection step: stores the chosen network into the shared AddInfo and moves forward to
 * PrepareAc. On exit, it goes back to the pairing guide variant that matches the goods type.
 */
package com.lanronia.plugv1.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsWifiChooseAc;
import com.lanronia.plugv1.pact.Support;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsWifiChooseAc {

    private AddInfo addInfo;

    public static void startWifiChooseAc(Activity activity, boolean isAnimate, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, WifiChooseAc.class, isAnimate, bundle);
    }

    @Override
    protected void saveWifiPassword(String ssid, String password) {
        // The credentials travel inside addInfo, so PrepareAc and the pages after it read them
        // from the same parcel.
        addInfo.wifiName = ssid;
        addInfo.wifiPassword = password;
        PrepareAc.startPrepareAc(this, true, addInfo);
    }

    @Override
    protected String getPageName() {
        return addInfo.sku;
    }

    @Override
    protected int[] getInputLimits() {
        return Support.getDefaultSizes(addInfo.goodsType);
    }

    @Override
    protected void exitPage() {
        // Same test PrepareAc uses, so a switch-ready goods type returns to PairAcV1 and any other
        // to PairAc.
        boolean supportPactV2 = Support.isSwitchReady(addInfo.goodsType);

        if (supportPactV2) {
            PairAcV1.startPairAcV1FromActivity(this, true, addInfo);
        } else {
            PairAc.startPairAcFromActivity(this, true, addInfo);
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }
}

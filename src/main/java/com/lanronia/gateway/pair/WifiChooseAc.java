/*
 * Wi-Fi selection step of gateway pairing. launch puts an AddInfo into the intent, and parseIntent
 * restores it. The page then uses its sku as the page name and its range fields as input limits.
 * Saving moves on to PrepareAc and exiting returns to PairAc, and both carry the same AddInfo.
 */
package com.lanronia.gateway.pair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsWifiChooseAc;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsWifiChooseAc {
    private AddInfo addInfo;

    public static void launch(Activity activity, boolean animation, @NonNull AddInfo addInfo){
        Bundle bundle=new Bundle();
        // This key must match the one parseIntent reads back.
        bundle.putParcelable("intent_ac_add_info",addInfo);
        JumpUtil.jumpWithBundle(activity,WifiChooseAc.class,animation,bundle);
    }

    @Override
    protected void saveWifiPassword(String ssid, String password) {
        // The chosen ssid and password travel on to PrepareAc in the bleAddress and bleName fields
        // of AddInfo.
        addInfo.bleAddress=ssid;
        addInfo.bleName=password;
        PrepareAc.launch(this,true,addInfo);
    }

    @Override
    protected String getPageName() {
        return addInfo.sku;
    }

    @Override
    protected int[] getInputLimits() {
        return new int[]{addInfo.rangeStart,addInfo.rangeEnd};
    }

    @Override
    protected void exitPage() {
        PairAc.launchFromActivity(this,true,addInfo);
    }

    @Override
    protected void parseIntent(Intent intent) {
        addInfo=intent.getParcelableExtra("intent_ac_add_info");
    }
}

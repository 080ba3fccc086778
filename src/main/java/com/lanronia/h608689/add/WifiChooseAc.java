/*
 * Wi-Fi selection step of the add-device flow: start packs an AddInfo into the launch bundle,
 * parseIntent reads it back, and the base class's hooks then read or fill that same AddInfo.
 * Saving the password records the reported device and hardware versions and moves on to PrepareAc,
 * while leaving the page returns to PairAc.
 */
package com.lanronia.h608689.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsWifiChooseAc;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsWifiChooseAc {

    private AddInfo addInfo;


    public static void start(Activity activity, boolean finishCurrent, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        // The key must match the one read in parseIntent, or addInfo comes back null.
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, WifiChooseAc.class, finishCurrent, bundle);
    }


    @Override
    protected void saveWifiPassword(String deviceVersion, String hardVersion) {
        addInfo.deviceVersion = deviceVersion;
        addInfo.hardwareVersion = hardVersion;
        PrepareAc.launch(this, true, addInfo);
    }

    @Override
    protected String getPageName() {
        return addInfo.sku;
    }

    @Override
    protected int[] getInputLimits() {
        return new int[]{addInfo.type, addInfo.subType};
    }

    @Override
    protected void exitPage() {
        PairAc.launch(this, true, addInfo);
    }

    @Override
    protected void parseIntent(Intent intent) {
        // Every other override dereferences addInfo, so they depend on this running first with the
        // extra present.
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }
}

/*
 * Lets AbsWifiChooseAc collect a network and password for the AddInfo passed in. The page name is
 * the sku and the input limits come from deviceType and modelCode. Saving writes the chosen values
 * into the AddInfo and opens PrepareAc, while exiting returns to PairAc; both close this screen.
 */
package com.lanronia.h7014.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsWifiChooseAc;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsWifiChooseAc {
    private AddInfo addInfo;

    public static void jump(Activity activity, boolean finishCurrent, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, WifiChooseAc.class, finishCurrent, bundle);
    }



    @Override
    protected void saveWifiPassword(String wifi, String password) {
        // The network value goes into deviceUuid and the password into deviceTopic on the same
        // object. PrepareAc then receives them inside the parcel it is given.
        addInfo.deviceUuid = wifi;
        addInfo.deviceTopic = password;
        PrepareAc.jump(this, true, addInfo);
    }

    @Override
    protected String getPageName() {
        return addInfo.sku;
    }

    @Override
    protected int[] getInputLimits() {
        // The array order is deviceType first, then modelCode.
        return new int[]{addInfo.deviceType, addInfo.modelCode};
    }

    @Override
    protected void exitPage() {
        PairAc.jumpWithResult(this, true, addInfo);
    }

    @Override
    protected void parseIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }
}

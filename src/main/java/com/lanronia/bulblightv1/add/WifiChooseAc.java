/*
 * Wi-Fi choice screen in the add-device flow. It reads an AddInfo from the launching intent in
 * parseIntent, and every other override reads that same object, so parsing has to come first. On
 * confirm it writes the entered values back into the AddInfo and moves on to the prepare step.
 * Leaving the page goes back to pairing instead.
 */
package com.lanronia.bulblightv1.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsWifiChooseAc;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsWifiChooseAc {
    private AddInfo addInfo;

    public static void start(Activity from, boolean finish, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        // The key must match the one parseIntent reads, or addInfo stays null and every override
        // fails.
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(from, WifiChooseAc.class, finish, bundle);
    }

    @Override
    protected void saveWifiPassword(String wifiName, String wifiPassword) {
        // The network name goes into topic and the password into mac, and the updated AddInfo is
        // handed on as is.
        addInfo.topic = wifiName;
        addInfo.mac = wifiPassword;
        PrepareAc.startPrepare(this, true, addInfo);
    }

    @Override
    protected String getPageName() {
        return addInfo.sku;
    }

    @Override
    protected int[] getInputLimits() {
        // Returns two values in a fixed order: the version code first, then the pact type.
        return new int[]{addInfo.versionCode, addInfo.pactType};
    }

    @Override
    protected void exitPage() {
        PairAc.startPair(this, true, addInfo);
    }

    @Override
    protected void parseIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }
}

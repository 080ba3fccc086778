/*
 * Wi-Fi selection step of the add flow. It gives AbsWifiChooseAc its page name and input limits
 * from the AddInfo in the intent. When the user saves Wi-Fi details, both strings are written into
 * that AddInfo and the flow continues to PrepareAc. Leaving the page reopens PairAc.
 */
package com.lanronia.h6085.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsWifiChooseAc;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsWifiChooseAc {
    private AddInfo addInfo;

    public static void startWifiChoose(Activity activity, boolean isAdd, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, WifiChooseAc.class, isAdd, bundle);
    }

    @Override
    protected String getPageName() {
        return addInfo.sku;
    }

    @Override
    protected void parseIntent(Intent intent) {
        // Uses the same key that startWifiChoose writes.
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }

    @Override
    protected int[] getInputLimits() {
        // Returns the two limits in a fixed order: the AddInfo type first, then its version.
        return new int[]{addInfo.type, addInfo.version};
    }

    @Override
    protected void saveWifiPassword(String wifiSSID, String wifiPwd) {
        // Changes the shared AddInfo in place before passing it on, so PrepareAc receives the
        // stored values.
        this.addInfo.wifiName = wifiSSID;
        this.addInfo.wifiMac = wifiPwd;
        PrepareAc.startPrepare(this, true, addInfo);
    }

    @Override
    protected void exitPage() {
        // Reopens the pairing guide with isAdd set to true instead of only finishing this page.
        PairAc.startFromActivity(this, true, addInfo);
    }
}

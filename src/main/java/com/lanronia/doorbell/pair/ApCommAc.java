/*
 * Runs the pairing exchange over the doorbell's access point. start() turns an AddInfo into the
 * base screen's arguments and also passes the AddInfo itself, parseIntent() reads it back, and
 * createComm() builds an ApComm with the chosen prompt language. Resetting the Wi-Fi returns to
 * PairAc, and finishing the setup opens the main screen.
 */
package com.lanronia.doorbell.pair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsComm;
import com.lanronia.ap.comm.AbsCommAc;
import com.lanronia.ap.comm.ApInfo;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.solritor.base2app.util.JumpUtil;

/**
 * The doorbell's pairing progress over its own access point (the steps are the base screen's):
 * the Wi-Fi and prompt language chosen on WifiChooseAc go to the doorbell, which is then bound.
 */
public class ApCommAc extends AbsCommAc {
    private AddInfo addInfo;

    public static void start(Activity activity, boolean finishCurrent, @NonNull AddInfo addInfo) {
        ApInfo apInfo = new ApInfo(addInfo.sku, true, false, null, addInfo.ssid, addInfo.ip, addInfo.port, true, addInfo.device);
        Bundle bundle = buildArgs(apInfo, addInfo.wifiName, addInfo.wifiPassword);
        // Stored under the key that parseIntent reads, because createComm needs addInfo.language
        // and resetWifi needs the whole AddInfo.
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, ApCommAc.class, finishCurrent, bundle);
    }

    @Override
    public AbsComm createComm(String wifiSsid, String wifiPwd, ApInfo apInfo, AbsComm.OnCommListener listener) {
        // Reads addInfo, so this depends on parseIntent having already run.
        return new ApComm(wifiSsid, wifiPwd, addInfo.language, apInfo, listener);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }

    @Override
    protected void resetWifi() {
        // Passes the same AddInfo back so the guide screen keeps the sku and access point details,
        // and finishes this screen.
        PairAc.startFromActivity(this, true, addInfo);
    }

    @Override
    protected void onInitFinish() {
        EventTabDefault.sendEventTabDefault();
        // Posts the default-tab event before opening the main screen.
        JumpUtil.jump(this, Base2homeConfig.getConfig().getMainAcClass(), true);
    }

    @Override
    protected void onClickBack() {
        finish();
    }
}

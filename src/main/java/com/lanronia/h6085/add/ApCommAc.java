/*
 * Hosts the pairing screen. launch turns an AddInfo into an ApInfo plus the base arguments, and
 * also stores the AddInfo itself so that parseIntent can restore it. createComm supplies ApComm.
 * When initialization finishes, the screen opens DeviceNameAc with the comm's extras and finishes
 * itself. Resetting Wi-Fi goes back to PairAc with the same AddInfo.
 */
package com.lanronia.h6085.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsComm;
import com.lanronia.ap.comm.AbsCommAc;
import com.lanronia.ap.comm.ApInfo;
import com.solritor.base2app.util.JumpUtil;

/**
 * 组网
 */
public class ApCommAc extends AbsCommAc {
    private AddInfo addInfo;

    public static void launch(Activity activity, boolean finishSelf,
                              @NonNull AddInfo addInfo) {
        // The arguments are passed positionally, so their order must match the ApInfo constructor.
        ApInfo apInfo = new ApInfo(addInfo.sku, addInfo.isBle, addInfo.enabled,
                addInfo.specification, addInfo.deviceName,
                addInfo.deviceTopic, addInfo.protocol, addInfo.needCheck, addInfo.extra);
        Bundle bundle = AbsCommAc.buildArgs(apInfo, addInfo.wifiName, addInfo.wifiMac);
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, ApCommAc.class,
                finishSelf, bundle);
    }

    @Override
    public AbsComm createComm(String ssid, String password,
                              ApInfo apInfo, AbsComm.OnCommListener listener) {
        return new ApComm(ssid, password, apInfo, listener);
    }

    @Override
    protected void resetWifi() {
        PairAc.startFromActivity(this, true, addInfo);
    }

    @Override
    protected void parseIntent(Intent intent) {
        // Calls super first so the base class parses its own arguments. addInfo stays null if the
        // screen was started without launch.
        super.parseIntent(intent);
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }

    @Override
    protected void onInitFinish() {
        DeviceNameAc.launch(this, true,comm.buildExtras());
    }

    @Override
    protected void onClickBack() {
        // Back only closes this screen.
        finish();
    }
}

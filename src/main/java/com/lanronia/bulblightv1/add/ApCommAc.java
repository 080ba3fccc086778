/*
 * Hosts the AP communication screen for the light. startApComm turns an AddInfo into ApInfo and
 * base arguments, and also stores the AddInfo itself so parseIntent can restore it. createComm
 * then builds an ApComm with that goods type. When initialization finishes, the screen opens the
 * device-name screen with the comm's extras; resetting Wi-Fi returns to the pair screen.
 */
package com.lanronia.bulblightv1.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsComm;
import com.lanronia.ap.comm.AbsCommAc;
import com.lanronia.ap.comm.ApInfo;
import com.solritor.base2app.util.JumpUtil;

public class ApCommAc extends AbsCommAc {
    private AddInfo addInfo;

    public static void startApComm(Activity activity, boolean finish, @NonNull AddInfo addInfo) {
        ApInfo apInfo = new ApInfo(addInfo.sku, addInfo.fromScan, addInfo.supportAp, addInfo.extra, addInfo.device, addInfo.deviceName, addInfo.wifiType,
                addInfo.hasWifi, addInfo.extJson);
        Bundle bundle = buildArgs(apInfo, addInfo.topic, addInfo.mac);
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, ApCommAc.class, finish, bundle);
    }

    @Override
    public AbsComm createComm(String ssid, String pwd, ApInfo apInfo, AbsComm.OnCommListener listener) {
        return new ApComm(ssid, pwd, apInfo, addInfo.goodsType, listener);
    }

    @Override
    protected void onInitFinish() {
        DeviceNameAc.startDeviceName(this, true, comm.buildExtras());
    }

    @Override
    protected void resetWifi() {
        PairAc.startPair(this, true, addInfo);
    }

    @Override
    protected void onClickBack() {
        finish();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // createComm and resetWifi dereference addInfo, so they depend on this having run first.
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }
}

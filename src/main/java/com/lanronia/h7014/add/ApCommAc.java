/*
 * Screen that drives AP pairing. startWithInfo turns an AddInfo into ApInfo launch arguments and
 * also stores the AddInfo itself, which parseIntent reads back so that resetting Wi-Fi can return
 * to PairAc with the same choices. When initialization finishes, it opens DeviceNameAc with the
 * extras built by ApComm.
 */
package com.lanronia.h7014.add;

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

    public static void startWithInfo(Activity activity, boolean finishCurrentAc, @NonNull AddInfo addInfo) {
        // ApInfo receives every AddInfo field except deviceType, modelCode, deviceUuid and
        // deviceTopic. The last two go to buildArgs separately.
        ApInfo apInfo = new ApInfo(addInfo.sku, addInfo.bleMode, addInfo.wifiEnabled, addInfo.extraInfo, addInfo.deviceName, addInfo.wifiName, addInfo.connectType,addInfo.autoConnect,addInfo.extJson);
        Bundle args = buildArgs(apInfo, addInfo.deviceUuid, addInfo.deviceTopic);
        args.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, ApCommAc.class, finishCurrentAc, args);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }

    @Override
    protected void resetWifi() {
        PairAc.jumpWithResult(this, true, addInfo);
    }

    @Override
    protected void onInitFinish() {
        DeviceNameAc.launch(ApCommAc.this, true, comm.buildExtras());
    }

    @Override
    public AbsComm createComm(String apName, String pwd, ApInfo apInfo, AbsComm.OnCommListener commListener) {
        return new ApComm(apName, pwd, apInfo, commListener);
    }

    @Override
    protected void onClickBack() {
        finish();
    }
}

/*
 * Activity hosting ApComm. launch turns AddInfo into ApInfo plus base arguments and also stores
 * the AddInfo itself, so resetWifi can return to PairAc with it. When initialization finishes,
 * ApComm's extras go on to DeviceNameAc.
 */
package com.lanronia.h608689.add;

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

    public static void launch(Activity activity, boolean isFinish, @NonNull AddInfo addInfo) {
        // ApInfo takes the AddInfo fields in this order. The device and hardware versions travel
        // separately through buildArgs.
        ApInfo apInfo = new ApInfo(addInfo.sku, addInfo.isNewDevice, addInfo.isDefault,
                addInfo.deviceTopic, addInfo.deviceName, addInfo.productSpecification, addInfo.version, addInfo.hasWifi, addInfo.extraJson);
        Bundle bundle = buildArgs(apInfo, addInfo.deviceVersion, addInfo.hardwareVersion);
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, ApCommAc.class, isFinish, bundle);
    }

    @Override
    public AbsComm createComm(String deviceWifiName, String deviceWifiPassword
            , ApInfo apInfo, AbsComm.OnCommListener onCommListener) {
        return new ApComm(deviceWifiName, deviceWifiPassword, apInfo, onCommListener);
    }

    @Override
    protected void resetWifi() {
        PairAc.launch(this, true, addInfo);
    }

    @Override
    protected void parseIntent(Intent intent) {
        // The base class parses its own arguments first, then the AddInfo stored by launch is read
        // back.
        super.parseIntent(intent);
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }

    @Override
    protected void onInitFinish() {
        DeviceNameAc.launch(this, true, comm.buildExtras());
    }

    @Override
    protected void onClickBack() {
        finish();
    }
}

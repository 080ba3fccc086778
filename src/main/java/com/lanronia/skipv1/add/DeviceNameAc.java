package com.lanronia.skipv1.add;

import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2home.user.UserM;
import com.lanronia.skipv1.adjust.DetailAc;
import com.lanronia.skipv1.adjust.user.SkipUserEditAc;
import com.solritor.base2app.BaseApplication;

import java.util.List;

/**
 * Names a newly bound rope. Then a user is created when the account has none, else the rope's
 * detail screen opens above the main screen.
 */
public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private String sku;
    private String device;
    private String deviceName;

    /** The keys that handleIntent reads. */
    public static Bundle createArguments(String sku, String device, String deviceName) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        return bundle;
    }

    @Override
    protected void handleIntent(Intent intent) {
        sku = intent.getStringExtra("intent_ac_key_sku");
        device = intent.getStringExtra("intent_ac_key_device");
        deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        UserM.instance.requestUsers();
    }

    @Override
    protected String getDeviceName() {
        return deviceName;
    }

    @Override
    protected String getSku() {
        return sku;
    }

    @Override
    protected String getDevice() {
        return device;
    }

    @Override
    protected void onNameUpdated(String newName) {
        deviceName = newName;
        goNext();
    }

    @Override
    protected void onSkip() {
        goNext();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
    }

    private void goNext() {
        List<UserInfo> users = UserM.instance.getUserInfoList();
        if (users == null || users.isEmpty()) {
            SkipUserEditAc.startForSku(this, sku, device);
        } else {
            EventTabDefault.sendEventTabDefault();
            Class<?> mainAc = Base2homeConfig.getConfig().getMainAcClass();
            BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAc, DetailAc.class,
                    DetailAc.makeArguments(sku, device, deviceName));
        }
        finish();
    }
}

/*
 * Naming step after a scale is bound. handleIntent reads the SKU, the device (MAC) and the name
 * from the extras and asks UserM to request users. Skipping or saving a name leads to goNext. When
 * UserM has no users, goNext opens the add-user screen; otherwise jumpToMain starts the main
 * activity together with AdjustAc. In both cases it then finishes this screen.
 */
package com.lanronia.scalev1.add;

import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2home.user.UserM;
import com.lanronia.scalev1.adjust.AdjustAc;
import com.lanronia.scalev1.adjust.user.ScaleUserEditAc;
import com.lanronia.scalev1.manager.ScaleApi;
import com.lanronia.scalev1.sku.ScaleDevice;
import com.solritor.base2app.BaseApplication;

import java.util.List;

public class DeviceNameAc extends AbsDeviceNameAcV1 {

    private String sku;
    private String device;
    private String deviceName;

    @Override
    protected void onPause() {
        super.onPause();
        // goNext shows loading before leaving, so the indicator is hidden when this screen pauses.
        hideLoading();
    }

    @Override
    protected void onSkip() {
        goNext();
    }

    private void goNext() {
        showLoading();
        List<UserInfo> userInfoList = UserM.instance.getUserInfoList();
        // A null list counts the same as an empty one: both send the user to create a profile.
        if(userInfoList == null || userInfoList.isEmpty()){
            ScaleUserEditAc.jumpToAddUser(this, sku, device, getDeviceName());
        }else {
            jumpToMain();
        }
        // Runs after either branch, so this screen never stays in the back stack once a next
        // screen is chosen.
        finish();
    }

    /**
     * The keys must match those read in handleIntent and in jumpToMain's bundle.
     */
    public static Bundle createBundle(String sku, String device, String deviceName) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_device", device);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        return bundle;
    }

    @Override
    protected String getDevice() {
        return this.device;
    }

    @Override
    protected String getDeviceName() {
        return this.deviceName;
    }

    @Override
    protected String getSku() {
        return this.sku;
    }

    @Override
    protected void handleIntent(Intent intent) {
        sku = intent.getStringExtra("intent_ac_key_sku");
        device = intent.getStringExtra("intent_ac_key_device");
        deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        UserM.instance.requestUsers();
    }

    @Override
    protected void onNameUpdated(String newName) {
        this.deviceName = newName;
        // Also updates the in-memory ScaleDevice that H5010BleProcessor.parse saved, so later
        // reads see the new name; it is null when no device was saved for this id.
        ScaleDevice scaleDevice = ScaleApi.INSTANCE.getDevice(device);
        if(scaleDevice != null){
            scaleDevice.deviceName = newName;
        }
        goNext();
    }

    private void jumpToMain() {
        // Sends the tab-default event before the main activity starts.
        EventTabDefault.sendEventTabDefault();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", getSku());
        bundle.putString("intent_ac_key_device", getDevice());
        bundle.putString("intent_ac_key_deviceName", getDeviceName());
        // device already holds the MAC, so the "mac" key repeats the device value.
        bundle.putString("intent_ac_key_mac", this.device);
        bundle.putBoolean("intent_is_connect", true);
        Class mainActivityClass = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainActivityClass,
                AdjustAc.class, bundle);
    }
}

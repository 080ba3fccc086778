/*
 * Naming screen shown after a device has been added. It gets the AddInfo from its intent, lets the
 * base screen submit a new name, then opens the main activity together with AdjustAc. Without a
 * login, the name is written into the offline device list instead of going through the base class.
 */
package com.lanronia.thblev1.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.thblev1.ConsV1;
import com.lanronia.thblev1.adjust.AdjustAc;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private AddInfo addInfo;

    /**
     * The extra key must match the one read in handleIntent.
     */
    public static void launch(Activity from, AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_add_info", addInfo);
        JumpUtil.jumpWithBundle(from, DeviceNameAc.class, true, bundle);
    }

    @Override
    protected void onSkip() {
        // Returns at once while the app is in the background, so no activities are started from
        // there.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        Bundle bundle = ConsV1.createBundle(addInfo.goodsType, addInfo.sku, addInfo.deviceId,
                addInfo.deviceName, addInfo.address, addInfo.bleName,
                addInfo.temCali, addInfo.humCali);
        Class mainType = Base2homeConfig.getConfig().getMainAcClass();
        // Finishes the other activities and starts the main activity and AdjustAc, passing the
        // bundle built from addInfo's identity and calibration values.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainType, AdjustAc.class, bundle);
    }

    @Override
    protected String getDevice() {
        return addInfo.deviceId;
    }

    @Override
    protected String getDeviceName() {
        return addInfo.deviceName;
    }

    @Override
    protected String getSku() {
        return addInfo.sku;
    }

    @Override
    protected void handleIntent(Intent intent) {
        addInfo = (AddInfo) intent.getParcelableExtra("intent_ac_key_add_info");
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        // Brings addInfo up to date with the new name before onSkip builds the bundle from it.
        addInfo.deviceName = deviceName;
        onSkip();
    }
    @Override
    protected void submitDeviceName(String deviceName) {
        if (!AccountConfig.read().isHadToken()) {
            // Offline: update the locally stored device instead of the server
            OfflineDeviceListConfig config = OfflineDeviceListConfig.read();
            // Looks up the device that ConnectDialog.createDevice saved, by sku and deviceId. If
            // it is missing, nothing is stored, but the flow still goes on through onNameUpdated.
            AbsDevice device = config.getDevices(addInfo.sku, addInfo.deviceId);
            if (device!=null) {
                device.setDeviceName(deviceName);
                // The settings JSON is rebuilt from addInfo, so it keeps the calibration and
                // warning values collected during connection, with the new name in place.
                BindExt bindExt = addInfo.toBindExt();
                bindExt.deviceName = deviceName;
                device.getDeviceExt().setDeviceSettings(JsonUtil.toJson(bindExt));
                config.addOfflineDevice(device);
            }
            onNameUpdated(deviceName);
        } else {
            super.submitDeviceName(deviceName);
        }
    }

}

/*
 * Naming screen shown after a device is added. The AddInfo passed in by startWithAddInfo supplies
 * the main device id, the sku and the current name to the base screen. Offline, a new name is
 * written into the stored device and its ext JSON; online, the base class submits it. After a
 * rename or a skip, the app returns to its main screen and AdjustAc is opened with a bundle built
 * from the AddInfo.
 */
package com.lanronia.thmultiblev1.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.thmultiblev1.ConsV1;
import com.lanronia.thmultiblev1.adjust.AdjustAc;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAcV1 extends AbsDeviceNameAcV1 {
    private AddInfo addInfo;

    public static void startWithAddInfo(Activity activity, AddInfo addInfo) {
        Bundle bundle = new Bundle();
        // This key must match the one handleIntent reads, or addInfo stays null.
        bundle.putParcelable("intent_ac_key_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, DeviceNameAcV1.class, true, bundle);
    }

    @Override
    protected String getDevice() {
        // Returns the main id with no group suffix, so the rename applies to the main device.
        return addInfo.parentDevice;
    }

    @Override
    protected String getSku() {
        return addInfo.sku;
    }

    @Override
    protected void handleIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_key_add_info");
    }

    @Override
    protected String getDeviceName() {
        return addInfo.deviceName;
    }

    @Override
    protected void onSkip() {
        // While the app is in the background nothing happens, and no screen change is made.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        Bundle bundle = ConsV1.buildBundleNoParent(addInfo.goodsType, addInfo.sku, addInfo.parentDevice, addInfo.groupOrder, addInfo.deviceName, addInfo.address, addInfo.bleName, addInfo.temCali, addInfo.humCali);
        Class newAcClass = AdjustAc.class;
        Class acClass = Base2homeConfig.getConfig().getMainAcClass();
        // Passes the main activity class, AdjustAc and the bundle to the application, which
        // finishes the other activities and starts the new ones.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(acClass, newAcClass, bundle);
    }

    @Override
    protected void onNameUpdated(String newName) {
        // The name is updated before onSkip so that the bundle carries the new name.
        addInfo.deviceName = newName;
        onSkip();
    }

    @Override
    protected void submitDeviceName(final String newName) {
        if (!AccountConfig.read().isHadToken()) {
            OfflineDeviceListConfig config = OfflineDeviceListConfig.read();
            // Looked up by sku and main id. If nothing is found, nothing is stored, but the flow
            // still continues to onNameUpdated.
            AbsDevice absDevice = config.getDevices(addInfo.sku, addInfo.parentDevice);
            if (absDevice != null) {
                absDevice.setDeviceName(newName);
                BindExt ext = addInfo.toBindExt();
                // The ext is rebuilt from addInfo with the new name, so the stored name and the
                // ext JSON agree.
                ext.deviceName = newName;
                String exts = JsonUtil.toJson(ext);
                absDevice.getDeviceExt().setDeviceSettings(exts);
                config.addOfflineDevice(absDevice);
            }
            onNameUpdated(newName);
        } else {
            super.submitDeviceName(newName);
        }
    }
}

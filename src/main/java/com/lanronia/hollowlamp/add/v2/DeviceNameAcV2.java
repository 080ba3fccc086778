/*
 * Shows the naming page that ends the V2 add flow and then opens AdjustAcV2. ExtInfo arrives
 * through handleIntent and backs getSku, getDevice, getDeviceName and onSkip. When logged in, a
 * submitted name goes to the base class. Otherwise it is written into the offline record matched
 * by sku and device, and onNameUpdated stores it in addInfo and calls onSkip. onSkip rebuilds the
 * task onto the main page plus AdjustAcV2, with the adjust extras taken from addInfo.
 */
package com.lanronia.hollowlamp.add.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.hollowlamp.add.ExtInfo;
import com.lanronia.hollowlamp.adjust.AdjustAcV2;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAcV2 extends AbsDeviceNameAcV1 {
    /**
     * Set in handleIntent; the getters, onSkip and submitDeviceName read its fields without a null
     * check.
     */
    private ExtInfo addInfo;

    public static void launch(Context context, @NonNull ExtInfo extInfo){
        Bundle bundle = new Bundle();
        // handleIntent reads the ExtInfo back under this key, so the two spellings must match.
        bundle.putParcelable("intent_ac_key_addInfo", extInfo);
        JumpUtil.jumpWithBundle(context,DeviceNameAcV2.class,bundle);
    }
    @Override
    protected void onSkip() {
        // No page switch while the app is in the background
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        Class mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = new Bundle();

        // The sku comes through getSku and the rest straight from addInfo. The spec is always
        // empty, and no Wi-Fi MAC is added, unlike the bundle WifiChooseAcV2 builds.
        bundle.putString("intent_ac_adjust_sku", getSku());
        bundle.putString("intent_ac_adjust_device", addInfo.device);
        bundle.putString("intent_ac_adjust_spec", "");
        bundle.putInt("intent_ac_adjust_goodsType", addInfo.goodsType);
        bundle.putString("intent_ac_adjust_deviceName", addInfo.deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", addInfo.bleAddress);
        bundle.putString("intent_ac_adjust_bleName", addInfo.bleName);
        bundle.putString("intent_ac_adjust_versionSoft", addInfo.versionSoft);
        bundle.putString("intent_ac_adjust_versionHard", addInfo.versionHard);

        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, AdjustAcV2.class, bundle);
    }

    @Override
    protected String getDevice() {
        return addInfo.device;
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
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
    }

    @Override
    protected void onNameUpdated(String newName) {
        // The name is stored before onSkip so that the adjust bundle carries the new name rather
        // than the old one.
        addInfo.deviceName = newName;
        onSkip();
    }

    @Override
    protected void submitDeviceName(String newName) {
        boolean isLogin = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "toSaveDeviceName() login = " + isLogin);
        }
        if (isLogin) {
            super.submitDeviceName(newName);
        } else {
            String sku = addInfo.sku;
            String device = addInfo.device;
            // Returns null when no offline record matches this sku and device pair.
            AbsDevice saved = OfflineDeviceListConfig.read().getDevices(sku, device);
            if (saved == null) {
                String msg = "sku = " + sku + " ; device = " + device + " ; not found offline device info.";
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(tag,  msg);
                }
                // With no record, the failure is only logged; onNameUpdated is not called, so the
                // page stays open.
                return;
            }
            saved.setDeviceName(newName);
            // The renamed record is stored through the same call that first added it to the
            // offline list.
            OfflineDeviceListConfig.read().addOfflineDevice(saved);
            onNameUpdated(newName);
        }
    }
}

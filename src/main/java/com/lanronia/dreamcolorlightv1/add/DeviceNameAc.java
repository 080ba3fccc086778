/*
 * Naming screen shown after a device is added. It reads the AddInfo from its intent and gives the
 * base class the device name, SKU and device id. Skipping, or a name update, moves to the main
 * activity with AdjustAc on top. When logged in, saving goes through the base class; offline, the
 * name is written into the stored offline entry, and then onNameUpdated runs.
 */
package com.lanronia.dreamcolorlightv1.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.device.AbsDeviceNameAcV1;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.sku.SkuIcM;
import com.lanronia.dreamcolorlightv1.ConsV1;
import com.lanronia.dreamcolorlightv1.adjust.AdjustAc;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class DeviceNameAc extends AbsDeviceNameAcV1 {
    private AddInfo addInfo;
    /**
     * The key here must match the one handleIntent reads, or addInfo stays null.
     */
    public static void jumpWithInfo(Context activity, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(activity, DeviceNameAc.class, bundle);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // If the extra is missing, addInfo is null and every getter below throws.
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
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
    protected String getDevice() {
        return addInfo.device;
    }

    @Override
    protected void onNameUpdated(String deviceName) {
        addInfo.deviceName = deviceName;
        // The new name is stored in addInfo before onSkip, so it reaches the adjust-screen
        // arguments.
        onSkip();
    }

    @Override
    protected void onSkip() {
        // While the app is in the background nothing happens, not even the default-tab event.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        EventTabDefault.sendEventTabDefault();
        Class clazz = Base2homeConfig.getConfig().getMainAcClass();
        // spec is an empty string and ic is the SKU's default IC number from SkuIcM. The keys come
        // from ConsV1.buildArgs.
        Bundle bundle = ConsV1.buildArgs(addInfo.goodsType, addInfo.sku, "", addInfo.device, addInfo.deviceName,
                addInfo.bleAddress, addInfo.bleName, addInfo.versionHard, addInfo.versionSoft, SkuIcM.getInstance().getDefIcNum(addInfo.sku));
        // Opens the main activity class from config together with AdjustAc, passing the bundle.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(clazz, AdjustAc.class, bundle);
    }

    @Override
    protected void submitDeviceName(String deviceName) {
        boolean hadToken = AccountConfig.read().isHadToken();
        if(LogInfra.openLog()) {
            LogInfra.Log.i(tag, "toSaveDeviceName() login = " + hadToken);
        }
        if (hadToken) {
            super.submitDeviceName(deviceName);
        } else {
            String sku = this.addInfo.sku;
            String device = this.addInfo.device;
            // The offline entry is looked up by SKU and device id. If there is none, the name is
            // not saved and the screen does not move on.
            AbsDevice absDevice = OfflineDeviceListConfig.read().getDevices(sku, device);
            if (absDevice == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(tag, "sku = " + sku + " ; device = " + device + " ; not found offline device info.");
                }
                return;
            }
            absDevice.setDeviceName(deviceName);
            // The modified entry goes back through addOfflineDevice so the new name is stored.
            OfflineDeviceListConfig.read().addOfflineDevice(absDevice);
            onNameUpdated(deviceName);
        }
    }
}

/*
 * Settings screen for this device that reuses the shared BLE settings activity and plugs in its
 * own unbinding helper and firmware-upgrade page.
 */
package com.lanronia.pickupbox.adjust.ui;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.lanronia.base2home.device.unbind.BaseUnUnBindM;
import com.lanronia.base2home.device.unbind.UnUnBindMV2;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2light.ac.update.OtaUpdateAcV3;
import com.lanronia.ui.ac.NormalBleSettingAcV2;
import com.lanronia.ui.ac.NormalSettingAcV2;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends NormalBleSettingAcV2 {
    /**
     * Opens the screen through JumpUtil, with every argument packed into the bundle from
     * NormalSettingAcV2.buildArguments; checkVersion must not be null.
     */
    public static void start(Context c, String type, String device, String deviceName, String mainVersion,
                             String subVersion, @DrawableRes int deviceConnected, @NonNull CheckVersion checkVersion,
                             int hideSafeIconTextNum) {
        JumpUtil.jumpWithBundle(c, SettingAc.class,
                NormalSettingAcV2.buildArguments(type, device, deviceName, mainVersion, subVersion, deviceConnected,
                        checkVersion, hideSafeIconTextNum));
    }

    @Override
    protected BaseUnUnBindM createUnbinder() {
        return new UnUnBindMV2(this, sku, deviceId);
    }

    @Override
    protected void openUpgradePage() {
        // Passes the screen's sku, deviceName, softVersion and checkVersion, along with the sku's
        // icon from ThemeM, to the OTA update page.
        OtaUpdateAcV3.launch(this, sku, deviceName, softVersion, ThemeM.getSkuIcon(sku), checkVersion);
    }
}

/*
 * Wi-Fi selection screen for this device that plugs into the shared choose-and-bind flow by
 * overriding its hooks. startWithBindStep adds an intent flag that enables binding, while
 * startChoose opens the screen without it. The flag is read in onBeforePermissionRequest and
 * returned by canBind, so canBind reports false until that hook has run. After a successful bind
 * the flow moves on to DeviceNameAc, passing the inherited device fields.
 */
package com.lanronia.h5026.add;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ac.AbsBleWifiChooseWithBindAc;
import com.lanronia.base2light.ble.AbsBle;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseWithBindAc {
    /**
     * Copied from the intent extra in onBeforePermissionRequest, and false when the screen was
     * opened through startChoose.
     */
    private boolean needBindStep;

    public static void startWithBindStep(Activity activity, String sku, String device, String skuName, String deviceName, String versionSoft
            , String versionHard, String resTicket, String effectId, String commonId, String wifiSn, String modeName) {
        Bundle bundle = AbsBleWifiChooseWithBindAc.buildArguments(sku, device, skuName, deviceName, versionSoft, versionHard, 32, 64, resTicket, effectId, commonId, wifiSn, modeName);
        // Falls back to an empty bundle so the bind flag is still set when the base builder
        // returns null.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("intent_ac_need_bind_step", true);
        // Passes true where startChoose passes its popSelf argument.
        JumpUtil.jumpWithBundle(activity, WifiChooseAc.class, true, bundle);
    }

    public static void startChoose(Activity activity, String sku, String device, String skuName, boolean popSelf) {
        JumpUtil.jumpWithBundle(activity, WifiChooseAc.class, popSelf, AbsBleWifiChooseActivity.buildLaunchBundle(sku, device, null, skuName, null, null, 32, 64, "", ""));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackAndSkipVisible(true, false);
    }

    @Override
    protected boolean canBind() {
        return needBindStep;
    }

    @Override
    protected void onSkipConfirmed() {
    }

    @Override
    protected void onDeviceBound(DeviceBindResponse response) {
        // Passes true for the same flag the launchers use, along with the inherited sku, device,
        // name and version fields.
        JumpUtil.jumpWithBundle(this, DeviceNameAc.class, true, DeviceNameAc.buildArgs(sku, device, deviceName, versionSoft, versionHard));
    }

    @Override
    protected boolean canGoBack() {
        return true;
    }

    @Override
    protected boolean isBleRequired() {
        return false;
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.instance;
    }

    @Override
    protected int getRunModeVersion() {
        return 0;
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        needBindStep = getIntent().getBooleanExtra("intent_ac_need_bind_step", false);
    }

    @Override
    protected void exitPage() {
        finish();
    }
}

/*
 * Wi-Fi setup screen for the lamp, reached by two paths. startFromAddInfo, used after naming,
 * makes the page close on Bluetooth disconnect, hides back, allows skip and passes the Wi-Fi MAC.
 * startFromBind sets the opposite flags, gives an empty soft version and no MAC.
 * onBeforePermissionRequest reads these extras into fields, and these fields decide exitPage: with
 * back support the page just finishes, otherwise Bluetooth is torn down and the main screen opens
 * on AdjustAc.
 */
package com.lanronia.tablelampv1.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.ble.BleController;
import com.lanronia.tablelampv1.ConsV1;
import com.lanronia.tablelampv1.adjust.AdjustAc;
import com.lanronia.tablelampv1.ble.Ble;
import com.lanronia.tablelampv1.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAc extends AbsBleWifiChooseActivity {

    private int goodsType;
    /**
     * Read from the close-on-disconnect extra and returned by isBleRequired.
     */
    private boolean closeAcOnDisconnect;
    /**
     * True only on the startFromBind path; it makes exitPage choose finish over jumpToMain.
     */
    private boolean supportBack;
    /**
     * Null on the startFromBind path, because that path puts no MAC extra.
     */
    private String wifiMac;

    public static void startFromAddInfo(Activity context, @NonNull AddInfo addInfo) {
        // Entries 0 and 1 of the segment counts go into the launch bundle; if the bundle is null,
        // the start is dropped with no message.
        int[] counts = Support.getSegmentCounts(addInfo.goodsType);
        Bundle bundle = buildLaunchBundle(addInfo.sku, addInfo.device, addInfo.bleName, addInfo.bleAddress, addInfo.deviceName, "", counts[0], counts[1], addInfo.versionHard, addInfo.versionSoft);
        if (bundle == null) return;
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", true);
        bundle.putBoolean("intent_ac_key_support_back", false);
        bundle.putBoolean("intent_ac_key_support_skip", true);
        bundle.putInt("intent_ac_adjust_goodsType", addInfo.goodsType);
        bundle.putString("intent_ac_key_wifi_mac", addInfo.wifiMac);
        JumpUtil.jumpWithBundle(context, WifiChooseAc.class, true, bundle);
    }

    public static void startFromBind(Context context, int goodsType, String sku, String device, String deviceName, String bleName, String bleAddress, String version_hard) {
        int[] counts = Support.getSegmentCounts(goodsType);
        // The soft version is passed as an empty string, and no Wi-Fi MAC extra is added.
        Bundle bundle = buildLaunchBundle(sku, device, bleName, bleAddress, deviceName, "", counts[0], counts[1], version_hard, "");
        if (bundle == null) return;
        bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", false);
        bundle.putBoolean("intent_ac_key_support_back", true);
        bundle.putBoolean("intent_ac_key_support_skip", false);
        bundle.putInt("intent_ac_adjust_goodsType", goodsType);
        JumpUtil.jump(context, WifiChooseAc.class, bundle);
    }

    @Override
    protected void exitPage() {
        if (supportBack) finish();
        else jumpToMain();
    }

    @Override
    protected void onSkipConfirmed() {
        exitPage();
    }

    @Override
    protected int getRunModeVersion() {
        return Support.checkRunModeVersion(goodsType, sku);
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.shared;
    }

    @Override
    protected boolean canGoBack() {
        return supportBack;
    }

    @Override
    protected boolean isBleRequired() {
        return closeAcOnDisconnect;
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = getIntent();
        // Missing extras fall back to 0 and false, which means no back, no skip and no close on
        // disconnect.
        goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        closeAcOnDisconnect = intent.getBooleanExtra("intent_ac_key_ble_disconnect_close_ac", false);
        supportBack = intent.getBooleanExtra("intent_ac_key_support_back", false);
        boolean supportSkip = intent.getBooleanExtra("intent_ac_key_support_skip", false);
        setBackAndSkipVisible(supportBack, supportSkip);
        wifiMac = intent.getStringExtra("intent_ac_key_wifi_mac");
    }

    private void jumpToMain() {
        // While the app is in the background this returns early, so Bluetooth stays open and the
        // page stays.
        if (BaseApplication.getBaseApplication().isInBackground()) return;
        getBleManager().stopHeart();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class mainCls = Base2homeConfig.getConfig().getMainAcClass();
        // wifiMac comes from the intent and is null on the startFromBind path; it is passed into
        // the arguments for AdjustAc as it stands.
        Bundle bundle = ConsV1.buildArguments(sku, device, "", goodsType, deviceName, bleName, bleAddress, wifiMac, null, versionHard, versionSoft);
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainCls, AdjustAc.class, bundle);
    }
}

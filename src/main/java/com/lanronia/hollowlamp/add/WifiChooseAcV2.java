/*
 * Shows a variant Wi-Fi selection page whose behaviour flags arrive as separate boolean extras
 * instead of one mode number. launchWithGoods takes its input limits from Support.getOpCodes,
 * turns back on and skip and BLE disconnect-close off, and adds the goods type.
 * onBeforePermissionRequest copies those extras into fields. On exit the page either finishes or
 * stops BLE and rebuilds the task onto the main page with AdjustAcV1, using a bundle from
 * Cons.createAdjustBundle.
 */
package com.lanronia.hollowlamp.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2light.ac.AbsBleWifiChooseActivity;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.ble.BleController;
import com.lanronia.hollowlamp.Cons;
import com.lanronia.hollowlamp.adjust.AdjustAcV1;
import com.lanronia.hollowlamp.ble.Ble;
import com.lanronia.hollowlamp.pact.Support;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.JumpUtil;

public class WifiChooseAcV2 extends AbsBleWifiChooseActivity {
    private int goodsType;
    private boolean isDisconnectCloseAc;
    private boolean isSupportBack;
    private String wifiMac;

    public static void launchWithGoods(Context context, int goodsType, String sku, String device, String deviceName, String bleName, String bleAddress, String versionHard, String versionSoft) {
        // The array needs at least two entries, or the indexing below throws.
        int[] wifiLimit = Support.getOpCodes();
        // wifiLimit[0] is the SSID limit and wifiLimit[1] the password limit, matching
        // buildLaunchBundle's parameter order.
        Bundle bundle = buildLaunchBundle(sku, device, bleName, bleAddress, deviceName, "", wifiLimit[0], wifiLimit[1], versionHard, versionSoft);
        // A null bundle means nothing is launched, the same as in WifiChooseAc.
        if (bundle != null) {
            // These three flags pin this launcher to the back-allowed mode, so exitPage just
            // finishes. The goods type is kept for the adjust bundle.
            bundle.putBoolean("intent_ac_key_ble_disconnect_close_ac", false);
            bundle.putBoolean("intent_ac_key_support_back", true);
            bundle.putBoolean("intent_ac_key_support_skip", false);
            bundle.putInt("intent_ac_adjust_goodsType", goodsType);
            JumpUtil.jump(context, WifiChooseAcV2.class, bundle);
        }
    }

    @Override
    protected int getRunModeVersion() {
        // The run-mode version comes from Support rather than from a constant.
        return Support.getVersion();
    }

    @Override
    protected AbsBle getBleManager() {
        return Ble.instance;
    }

    @Override
    protected boolean canGoBack() {
        return this.isSupportBack;
    }

    @Override
    protected boolean isBleRequired() {
        return this.isDisconnectCloseAc;
    }

    @Override
    protected void exitPage() {
        if (this.isSupportBack) {
            this.finish();
        } else {
            this.goToMainAc();
        }
    }

    @Override
    protected void onSkipConfirmed() {
        this.exitPage();
    }

    @Override
    protected void onBeforePermissionRequest() {
        super.onBeforePermissionRequest();
        Intent intent = this.getIntent();
        this.goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        // Every flag defaults to false when absent. A launch without them shows neither back nor
        // skip, and exitPage then goes to the main page.
        this.isDisconnectCloseAc = intent.getBooleanExtra("intent_ac_key_ble_disconnect_close_ac", false);
        this.isSupportBack = intent.getBooleanExtra("intent_ac_key_support_back", false);
        boolean isSupportSkip = intent.getBooleanExtra("intent_ac_key_support_skip", false);
        this.setBackAndSkipVisible(this.isSupportBack, isSupportSkip);
        // launchWithGoods does not set this key, so wifiMac is null for that path; the value is
        // forwarded to createAdjustBundle.
        this.wifiMac = intent.getStringExtra("intent_ac_key_wifi_mac");
    }

    private void goToMainAc() {
        if (!BaseApplication.getBaseApplication().isInBackground()) {
            this.getBleManager().stopHeart();
            BleController.getInstance().closeBt();
            EventTabDefault.sendEventTabDefault();
            Class mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
            // sku, device, deviceName, bleName, bleAddress and the versions are inherited fields
            // of the base activity. The spec is passed as an empty string.
            Bundle bundle = Cons.createAdjustBundle(this.sku, this.device, "", this.goodsType, this.deviceName, this.bleName, this.bleAddress, this.wifiMac, null, this.versionHard, this.versionSoft);
            BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAcClass, AdjustAcV1.class, bundle);
        }

    }
}

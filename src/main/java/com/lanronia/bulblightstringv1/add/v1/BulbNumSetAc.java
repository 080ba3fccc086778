/*
 * Last step of adding a light: the user picks a bulb count, the count is written to the light over
 * BLE, and the screen then jumps on to the main and adjust screens. start packs maxNum and unitNum
 * through buildBundle, along with the AddInfo. parseIntent reads the AddInfo back, and getSupTag
 * returns its sku. submitBulbNum sends a BulbNumController, and the reply arrives as EventBulbNum.
 * That handler retries once on failure and, on success, runs the same teardown-and-jump path as a
 * disconnect.
 */
package com.lanronia.bulblightstringv1.add.v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2light.ble.AbsBle;
import com.lanronia.ble.BleController;
import com.lanronia.bulblightstringv1.add.BulbNumSettingDialog;
import com.lanronia.bulblightstringv1.adjust.AdjustAc;
import com.lanronia.bulblightstringv1.ble.Ble;
import com.lanronia.bulblightstringv1.ble.BulbNumController;
import com.lanronia.bulblightstringv1.ble.EventBulbNum;
import com.lanronia.ui.ac.AbsBleBulbNumSetAc;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BulbNumSetAc extends AbsBleBulbNumSetAc {
    private int retryCount;
    private AddInfo addInfo;

    /**
     * Only records and displays the choice; nothing is sent until submitBulbNum runs.
     */
    private void setSelectedNum(int num) {
        selectedBulbNum = num;
        showBulbNumValue(num,oneStringNum);
    }

    private AbsBle getBle() {
        return Ble.instance;
    }

    public static void start(Activity context, int maxNum, int unitNum, @NonNull AddInfo addInfo) {
        Bundle bundle = buildBundle(maxNum, unitNum);
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(context, BulbNumSetAc.class, true, bundle);
    }

    @Override
    protected void parseIntent(Intent intent) {
        addInfo = intent.getParcelableExtra("intent_ac_key_addInfo");
    }

    @Override
    protected String getSupTag() {
        return addInfo.sku;
    }

    @Override
    protected void submitBulbNum(int bulbNum) {
        showLoading();
        BulbNumController controller = new BulbNumController(bulbNum);
        // showLoading stays up until onEventBulbNum or onBleDisconnected dismisses it.
        getBle().startControllers(controller);
    }

    @Override
    protected void chooseBulbNum(int curBulbNum, int maxNum, int oneStringNum) {
        // The dialog reports a value between 1 and maxNum, clamped by the dialog itself.
        BulbNumSettingDialog.create(this, curBulbNum, maxNum, oneStringNum, num -> {
            setSelectedNum(num);
        }).show();
    }

    @Override
    protected boolean interceptBackPress() {
        return true;
    }

    /**
     * Serves both as the disconnect handler and as the success path from onEventBulbNum. While the
     * app is in the background it returns early, so no teardown or navigation happens. Otherwise
     * it hides loading and any open bulb count dialog, stops the heartbeat, closes Bluetooth and
     * resets the default tab before leaving.
     */
    @Override
    protected void onBleDisconnected() {
        if(BaseApplication.getBaseApplication().isInBackground()){
            return;
        }
        dismissLoading();
        BulbNumSettingDialog.sendHideEvent();
        getBle().stopHeart();
        BleController.getInstance().closeBt();
        EventTabDefault.sendEventTabDefault();
        Class mainAc = Base2homeConfig.getConfig().getMainAcClass();
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_adjust_sku", getSupTag());
        bundle.putString("intent_ac_adjust_device", addInfo.device);
        // The spec is always sent as an empty string.
        bundle.putString("intent_ac_adjust_spec", "");
        bundle.putInt("intent_ac_adjust_goodsType", addInfo.goodsType);
        bundle.putString("intent_ac_adjust_deviceName", addInfo.deviceName);
        bundle.putString("intent_ac_adjust_bleAddress", addInfo.bleAddress);
        bundle.putString("intent_ac_adjust_bleName", addInfo.bleName);
        bundle.putString("intent_ac_adjust_version_hard", addInfo.versionHard);
        bundle.putString("intent_ac_adjust_version_soft", addInfo.versionSoft);
        // Finishes the other activities, then starts the configured main activity and AdjustAc
        // with the bundle.
        BaseApplication.getBaseApplication().finishOtherAndStartNewAc(mainAc, AdjustAc.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBulbNum(EventBulbNum event) {
        // Example with retryCount at 0: a failure makes it 1, which is not above 1, so the count
        // is resent. A second failure makes it 2, which resets the count and dismisses loading,
        // leaving the user on this screen. A success at any point resets the count and jumps on.
        boolean result = event.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i("BulbNumSetAc", "onEventBulbNum() result = " + result);
        // The event is forwarded to Ble before the outcome is handled, whatever the result.
        getBle().sendEvent(event);
        // one retry on failure before giving up
        if (result || ++retryCount > 1) {
            retryCount = 0;
            dismissLoading();
            if (result) {
                onBleDisconnected();
            }
        } else {
            // Resends the last chosen count, which calls showLoading again.
            submitBulbNum(selectedBulbNum);
        }
    }
}

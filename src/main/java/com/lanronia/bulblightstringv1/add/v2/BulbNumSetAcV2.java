/*
 * Screen in the add flow that sets how many bulbs one light string has. The chosen count goes to
 * the device over BLE, and once the device answers with data the user moves on to Wi-Fi setup with
 * the same AddInfoV2.
 */
package com.lanronia.bulblightstringv1.add.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.bulblightstringv1.add.BulbNumSettingDialog;
import com.lanronia.bulblightstringv1.ble.Ble;
import com.lanronia.bulblightstringv1.ble.BulbNumController;
import com.lanronia.bulblightstringv1.ble.EventBulbNum;
import com.lanronia.ui.ac.AbsBleBulbNumSetAc;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BulbNumSetAcV2 extends AbsBleBulbNumSetAc {
    private AddInfoV2 addInfo;

    /**
     * Stores the AddInfoV2 under the key that parseIntent reads back, while the minimum and
     * per-string counts go through the base class bundle.
     */
    public static void launch(Activity activity, int minNum, int oneStringNum, @NonNull AddInfoV2 addInfo) {
        Bundle bundle = buildBundle(minNum, oneStringNum);
        bundle.putParcelable("intent_ac_key_addInfo", addInfo);
        JumpUtil.jumpWithBundle(activity, BulbNumSetAcV2.class, true, bundle);
    }

    @Override
    protected void onBleDisconnected() {
        // Nothing happens while the app is in the background, so neither a disconnect nor a
        // success opens the Wi-Fi page then.
        if (BaseApplication.getBaseApplication().isInBackground()) {
            return;
        }
        dismissLoading();
        BulbNumSettingDialog.sendHideEvent();
        //WiFi连接页面
        WifiChooseAc.launch(this, addInfo);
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
    protected void submitBulbNum(int oneStringNum) {
        showLoading();
        //发送条灯数量到蓝牙
        Ble.instance.startControllers(new BulbNumController(oneStringNum));
    }


    @Override
    protected void chooseBulbNum(int minNum, int defaultNum, int oneStringNum) {
        BulbNumSettingDialog.create(this, minNum, defaultNum, oneStringNum, this::applyBulbNum).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBulbNum(EventBulbNum event) {
        boolean suc = event.hasData();
        if (LogInfra.openLog()) LogInfra.Log.i("BulbNumSetAcV2", "onEventBulbNum() result = " + suc);
        // Each submission gets one resend. On the first failure retry becomes 1 and
        // selectedBulbNum is sent again. On a second failure retry becomes 2, which fails the
        // check, so retry resets to 0, loading closes and the user stays on this screen. A success
        // at either step also resets retry and moves on through onBleDisconnected.
        if (!suc && ++retry <= 1) {
            submitBulbNum(selectedBulbNum);
            return;
        }
        retry = 0;
        dismissLoading();
        if (suc) {
            onBleDisconnected();
        }
    }

    private int retry;

    /**
     * Dialog callback that only records the choice and shows it next to the per-string count;
     * nothing is sent to the device here.
     */
    private void applyBulbNum(int bulbNum) {
        this.selectedBulbNum = bulbNum;
        showBulbNumValue(bulbNum, oneStringNum);
    }

    @Override
    protected boolean interceptBackPress() {
        return true;
    }
}

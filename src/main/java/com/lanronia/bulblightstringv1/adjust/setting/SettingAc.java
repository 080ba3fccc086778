/*
 * Bluetooth bulb settings screen. It opens a count dialog, posts the chosen count as
 * EventChangeBulb and shows loading. When an EventBulbSettingResult arrives, the handler hides
 * loading, applies the four reported values through updateBulbSettings and closes the dialog.
 */
package com.lanronia.bulblightstringv1.adjust.setting;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.bulblightstringv1.add.BulbNumSettingDialog;
import com.lanronia.ui.ac.AbsBleBulbSettingAcV1;
import com.lanronia.ui.ac.AbsBulbSettingAc;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAc extends AbsBleBulbSettingAcV1 {
    public static void start(Context context, String sku, String device, String spec, int goodsType, boolean bulbStringEnable, int stringNum, int oneStringNum, int maxStringNum, String deviceName) {
        // maxStringNum is raised to at least 1 before it goes into the bundle, so 0 or a negative
        // value becomes 1; the other values pass unchanged.
        Bundle arguments = AbsBulbSettingAc.createArguments(sku, device, spec, goodsType, bulbStringEnable, stringNum, Math.max(1,maxStringNum), oneStringNum, deviceName);
        JumpUtil.jumpWithBundle(context, SettingAc.class, arguments);

    }

    @Override
    protected void showBulbNumSetting(int bulbStringNum, int oneGroupNum, int maxNum) {
        // The dialog reports the user's chosen count back through onBulbNumChanged.
        BulbNumSettingDialog.create(this, maxNum, bulbStringNum, oneGroupNum, this::onBulbNumChanged).show();
    }


    private void onBulbNumChanged(int num) {
        // Loading is shown before posting because the answer arrives later as a separate
        // EventBulbSettingResult.
        showLoading();
        EventChangeBulb.post(num);
    }

    @Override
    protected void onReleased() {
        super.onReleased();
        // Hiding goes through an event, so the dialog is told to close even though no reference to
        // it is kept here.
        BulbNumSettingDialog.sendHideEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbSetting(EventBulbSettingResult event) {
        // MAIN_ORDERED queues delivery on the main thread, so the view calls below run there even
        // when the result was posted from a background thread.
        hideLoading();
        int maxStringNum = event.maxStringNum;
        int oneStringNum = event.oneStringNum;
        int stringNum = event.stringNum;
        boolean bulbStringEnable = event.bulbStringEnable;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventBulbSetting() bulbStringEnable = " + bulbStringEnable + " ; maxStringNum = " + maxStringNum + " ; oneStringNum = " + oneStringNum + " ; stringNum = " + stringNum);
        }
        updateBulbSettings(bulbStringEnable, maxStringNum, oneStringNum, stringNum);
        // The dialog is closed only after the result has been applied, so it stays open while the
        // request is pending.
        BulbNumSettingDialog.sendHideEvent();
    }
}

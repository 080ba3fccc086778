/*
 * Bulb settings screen for devices with both Bluetooth and Wi-Fi. It launches with icon sizes
 * looked up by goods type and follows the same request cycle as SettingAc: it posts the chosen
 * count as EventChangeBulb and shows loading. On EventBulbSettingResult it hides loading, applies
 * the values and closes the dialog. It also forwards to the Wi-Fi selection screen with the
 * device's identity and hardware version.
 */
package com.lanronia.bulblightstringv1.adjust.setting;

import android.app.Activity;

import com.lanronia.bulblightstringv1.add.BulbNumSettingDialog;
import com.lanronia.bulblightstringv1.add.v2.WifiChooseAc;
import com.lanronia.bulblightstringv1.pact.Support;
import com.lanronia.ui.ac.AbsBleWifiBulbSettingAc;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAcV2 extends AbsBleWifiBulbSettingAc {


    public static void start(Activity context, int goodsType, String sku, String device, String spec, int bulbType, boolean bulbStringEnable,
                             int stringNum, int oneStringNum, int maxStringNum, String deviceName, String mBleName, String mBleAddress, String deviceVersionHard) {
        // Indexes 0 and 1 are read from this array, so it must hold at least two entries for the
        // given goods type.
        int[] iconSize = Support.getIconSize(goodsType);
        // As in SettingAc, maxStringNum is clamped to at least 1, so 0 is stored as 1.
        JumpUtil.jumpWithBundle(context, SettingAcV2.class, AbsBleWifiBulbSettingAc.buildBundle(goodsType, sku, device, spec, bulbType, bulbStringEnable, stringNum,
                Math.max(1, maxStringNum), oneStringNum, deviceName, iconSize[0], iconSize[1], mBleName, mBleAddress, deviceVersionHard));
    }

    @Override
    protected void showBulbNumSetting(int bulbStringNum, int oneGroupNum, int maxNum) {
        BulbNumSettingDialog.create(this, maxNum, bulbStringNum, oneGroupNum, this::onBulbNumChanged).show();
    }


    private void onBulbNumChanged(int num) {
        // Loading stays visible until the matching result event calls hideLoading.
        showLoading();
        EventChangeBulb.post(num);
    }

    @Override
    protected void onReleased() {
        super.onReleased();
        // Closes the dialog opened in showBulbNumSetting.
        BulbNumSettingDialog.sendHideEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBulbSetting(EventBulbSettingResult event) {
        // The result is delivered on the main thread in posting order, so this handler and the
        // view updates below run there.
        hideLoading();
        int maxStringNum = event.maxStringNum;
        int oneStringNum = event.oneStringNum;
        int stringNum = event.stringNum;
        boolean bulbStringEnable = event.bulbStringEnable;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventBulbSetting() bulbStringEnable = " + bulbStringEnable + " ; maxStringNum = " + maxStringNum + " ; oneStringNum = " + oneStringNum + " ; stringNum = " + stringNum);
        }
        // The received values are applied exactly as they arrive, without any clamping here.
        updateBulbSettings(bulbStringEnable, maxStringNum, oneStringNum, stringNum);
        BulbNumSettingDialog.sendHideEvent();
    }

    @Override
    protected void jumpToWifiSetting() {
        // The identity and hardware version passed on are fields inherited from the base settings
        // screen.
        WifiChooseAc.launchFromDevice(this, goodsType, sku, device, deviceName, bleName, bleAddress, deviceVersionHard);
    }
}

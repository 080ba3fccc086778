/*
 * BLE-only adjust screen. parseBleInfo reads the device fields from separate Intent extras into a
 * BleInfo, and the screen draws its UI through FrameV3, an H6055HeaderUI header and a connect UI
 * chosen by sku. It also subscribes to HeartController.EventHeart: each reply with data updates
 * the header's battery level and the stored reach-battery-50 flag, and a level of 1 goes on to
 * Cons' low-battery notification. createConnectUi reads the sku field that parseBleInfo sets, so
 * it depends on parseBleInfo having run first.
 */
package com.lanronia.hollowlamp.adjust;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanronia.base2light.pact.AbsPactAdjustAc4Ble;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.IFrame;
import com.lanronia.base2light.pact.IFrameResult;
import com.lanronia.hollowlamp.Cons;
import com.lanronia.hollowlamp.NotificationTimeConfig;
import com.lanronia.hollowlamp.R;
import com.lanronia.hollowlamp.ble.HeartController;
import com.lanronia.hollowlamp.pact.Support;
import com.lanronia.ui.component.ConnectUIV1;
import com.lanronia.ui.component.ConnectUIV2;
import com.lanronia.ui.component.HeaderUI;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustAcV2 extends AbsPactAdjustAc4Ble {
    /**
     * Set only by parseBleInfo and read by createConnectUi. It stays null until parseBleInfo runs,
     * and it is null if the Intent lacks the extra.
     */
    private String sku;

    @NonNull
    @Override
    protected IFrame createFrame(IFrameResult iFrameResult, BleInfo bleInfo) {
        return new FrameV3(iFrameResult, bleInfo);
    }

    @NonNull
    @Override
    protected BleInfo parseBleInfo(Intent intent) {
        sku = intent.getStringExtra("intent_ac_adjust_sku");
        String device = intent.getStringExtra("intent_ac_adjust_device");
        String spec = intent.getStringExtra("intent_ac_adjust_spec");
        String deviceName = intent.getStringExtra("intent_ac_adjust_deviceName");
        // goodsType falls back to 0 when the extra is absent. The string extras read here come
        // back null when absent.
        int goodsType = intent.getIntExtra("intent_ac_adjust_goodsType", 0);
        String bleAddress = intent.getStringExtra("intent_ac_adjust_bleAddress");
        String bleName = intent.getStringExtra("intent_ac_adjust_bleName");
        String softVersion = intent.getStringExtra("intent_ac_adjust_versionSoft");
        String hardVersion = intent.getStringExtra("intent_ac_adjust_versionHard");
        // The versions are not constructor parameters, so they are assigned afterwards.
        BleInfo info = new BleInfo(sku, goodsType, device, spec, deviceName, bleName, bleAddress);
        info.versionSoft = softVersion;
        info.versionHard = hardVersion;
        return info;
    }


    /**
     * Delivered on the main thread in posting order. Replies without data are ignored entirely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventHeart(HeartController.EventHeart event) {
        if (event.hasData()) {
            int level = event.getLevel();
            ((H6055HeaderUI) header).setBatteryLevel(level);
            // Level 1 clears the reach-battery-50 flag for this device and then lets Cons decide
            // whether to raise the low-battery notification.
            if (level == 1) {
                NotificationTimeConfig config = NotificationTimeConfig.read();
                config.setReachBattery50(bleInfo.sku, bleInfo.device, false);
                Cons.notifyLowBatteryIfNeeded(bleInfo.sku, bleInfo.device, bleInfo.deviceName);
            } else {
                // Any other level sets the flag to true only for levels 4 or 5. For example, level
                // 3 stores false and level 5 stores true.
                NotificationTimeConfig config = NotificationTimeConfig.read();
                config.setReachBattery50(bleInfo.sku, bleInfo.device, level == 4 || level== 5);
            }
        }
    }

    @Override
    public ConnectUIV1 createConnectUi(CharSequence tryConnectingText,
                                       CharSequence connectingText,
                                       CharSequence connectNotice,
                                       boolean showConnectSuccess,
                                       CharSequence connectFailedText
    ) {
        // The match ignores case, so "h6055" also gets ConnectUIV2. That UI adds the
        // device_close_hint text that ConnectUIV1 lacks.
        if (sku.equalsIgnoreCase("H6055")) {
            return new ConnectUIV2(this, tryConnectingText, connectingText, connectNotice,
                    ResUtil.getText(R.string.device_close_hint), showConnectSuccess,
                    connectFailedText
            );
        }
        return new ConnectUIV1(this, tryConnectingText, connectingText, connectNotice,
                showConnectSuccess,
                connectFailedText
        );
    }

    @Override
    protected int[] getHeaderResIds() {
        return Support.getTitleIcons(bleInfo.goodsType);

    }

    @Override
    public HeaderUI createHeaderUi() {
        return new H6055HeaderUI(this, bleInfo.sku);
    }

    @Override
    protected String getLogTag() {
        return "AdjustAcV2";
    }
}

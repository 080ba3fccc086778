/*
 * Screen that shows and toggles a limit switch on a BLE device. The caller's limit state travels
 * as an intent extra; handleIntent copies it into limitOpen, and onCreate draws it together with
 * the current connection state. A toggle shows loading and posts the inverted state. EventBus
 * events for Bluetooth status, connection and limit results then redraw the switch and dismiss
 * loading. A failed connection after a toggle schedules one delayed reconnect through the
 * main-thread handler.
 */
package com.lanronia.h6102.adjust;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.h6102.ble.EventChangeLimit;
import com.lanronia.h6102.ble.EventLimit;
import com.lanronia.ui.ac.AbsLimitSettingAc;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LimitSettingAc extends AbsLimitSettingAc {
    private boolean limitOpen;
    /**
     * Set by switchLimit and cleared on the first failed connection event, so each toggle arms at
     * most one delayed reconnect.
     */
    private boolean pendingRetry;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            retryConnectBle(what);
        }
    };

    /**
     * Only message 100 is acted on. The reconnect request is posted only if the device is still
     * disconnected when the delay ends, so a connection that came back in the meantime is left
     * alone.
     */
    private void retryConnectBle(int what) {
        if (what == 100) {
            if (!BleController.getInstance().isConnected()) {
                EventRetryConnectBle.postRetryConnect();
            }
        }
    }

    public static void start(Activity from, String sku, String device, String device_name, String goods_type, boolean limitOpen) {
        // goodsType is fixed at 22 whatever the caller passes; the caller's goods_type string is
        // passed as a separate argument.
        int goodsType = 22;
        Bundle bundle = createArguments(sku, device, device_name, goodsType, goods_type);
        bundle.putBoolean("intent_ac_limit_open", limitOpen);
        JumpUtil.jumpWithBundle(from, LimitSettingAc.class, bundle);
    }

    private void refreshState() {
        updateLimitState(BleController.getInstance().isConnected(), limitOpen);
    }

    @Override
    protected void handleIntent(Intent intent) {
        limitOpen = intent.getBooleanExtra("intent_ac_limit_open", false);
    }

    @Override
    protected void switchLimit() {
        pendingRetry = true;
        showLoading();
        // Requests the opposite of the last known state; limitOpen itself changes only when a
        // result EventLimit arrives.
        EventChangeLimit.post(!limitOpen);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Bluetooth turned off redraws the switch as disconnected; turning it on changes nothing
        // here except dismissing loading.
        if (!event.getEnabled()) {
            updateLimitState(false, limitOpen);
        }
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBleConnectEvent(EventBleConnect event) {
        if (event.isSuccess()) {
            updateLimitState(true, limitOpen);
        } else {
            updateLimitState(false, limitOpen);
            if (pendingRetry) {
                pendingRetry = false;
                // Example: toggle, then the connection fails, so the switch is drawn disconnected
                // and message 100 fires after 2000 ms. A second failure without a new toggle
                // schedules nothing.
                handler.sendEmptyMessageDelayed(100, 2 * 1000L);
            }
        }
        dismissLoading();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLimitControllerEvent(EventLimit event) {
        // Non-result events only dismiss loading. A write result draws the switch as connected; a
        // read result re-checks the real connection state.
        if (event.isResult()) {
            limitOpen = event.flag;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onLimitControllerEvent() write = " + event.isWrite());
            }
            if (event.isWrite()) {
                updateLimitState(true, limitOpen);
            } else {
                refreshState();
            }
        }
        dismissLoading();
    }
}

/*
 * Shows and toggles a device's limit switch, with its state driven by EventBus events. switchLimit
 * asks for the opposite of the known state and shows a loading indicator. EventLimit results,
 * EventBleConnect results and BTStatusEvent changes each update the shown connected/limit state
 * and dismiss the indicator. limitOpen starts from the launch extra and is replaced by each result
 * EventLimit. After a user toggle, the first failed connect schedules one delayed check, which
 * asks for a reconnect if the link is still down.
 */
package com.lanronia.dreamcolorlightv1.adjust.setting;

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
import com.lanronia.dreamcolorlightv1.ble.EventChangeLimit;
import com.lanronia.dreamcolorlightv1.ble.EventLimit;
import com.lanronia.ui.ac.AbsLimitSettingAc;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LimitSettingAc extends AbsLimitSettingAc {
    /**
     * Bound to the main looper, so handleRetryMessage runs on the UI thread like the bus handlers.
     */
    private Handler retryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            handleRetryMessage(what);
        }
    };

    private void handleRetryMessage(int what) {
        // Only message 100 is handled. The connection is checked again when the message is
        // delivered, so a link that came up during the delay posts nothing.
        switch (what) {
            case 100:
                boolean connected = BleController.getInstance().isConnected();
                if (!connected) {
                    EventRetryConnectBle.postRetryConnectBle();
                }
                break;
        }
    }

    public static void startLimitSetting(Activity activity, String sku, String device, String devName, String wifiMac, boolean limitOpen) {
        Bundle bundle = createArguments(sku, device, devName, 22, wifiMac);
        // Same key that handleIntent reads; a missing extra there defaults to false.
        bundle.putBoolean("intent_ac_limit_open", limitOpen);
        JumpUtil.jumpWithBundle(activity, LimitSettingAc.class, bundle);
    }

    private void refreshLimitState() {
        boolean connected = BleController.getInstance().isConnected();
        updateLimitState(connected, limitOpen);
    }

    private boolean limitOpen;
    /**
     * Set by switchLimit and cleared on the first failed connect, so each toggle causes at most
     * one retry.
     */
    private boolean tryConnectBle;

    @Override
    protected void handleIntent(Intent intent) {
        limitOpen = intent.getBooleanExtra("intent_ac_limit_open", false);
    }

    @Override
    protected void switchLimit() {
        tryConnectBle = true;
        showLoading();
        // limitOpen is not flipped here; it only changes when a result EventLimit arrives.
        EventChangeLimit.post(!limitOpen);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent e) {
        // An enabled adapter leaves the shown state as it is and only clears the loading
        // indicator.
        if (!e.getEnabled()) {
            updateLimitState(false, limitOpen);
        }
        dismissLoading();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectEvent(EventBleConnect e) {
        boolean connectSuc = e.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("LimitSettingAc", "onBleConnectEvent() connectSuc = " + connectSuc);
        }

        if (connectSuc) {
            updateLimitState(true, limitOpen);
        } else {
            updateLimitState(false, limitOpen);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("LimitSettingAc", "onBleConnectEvent() tryConnectBle = " + tryConnectBle);
            }

            // Example: the user toggles while the link is down and the connect fails. The flag
            // clears and message 100 fires after 2000 ms; if the device is still disconnected, it
            // posts EventRetryConnectBle. A second failure schedules nothing until the next
            // toggle.
            if (tryConnectBle) {
                tryConnectBle = false;
                retryHandler.sendEmptyMessageDelayed(100, 2000);
            }
        }
        dismissLoading();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLimitState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLimitControllerEvent(EventLimit e) {
        // Non-result events change no state but still dismiss the loading indicator.
        if (e.isResult()) {
            limitOpen = e.enabled;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("LimitSettingAc", "onLimitControllerEvent() write = " + e.isWrite());
            }
            if (e.isWrite()) {
                // A write result means the device is connected and took the write. A read
                // refreshes from the live connection.
                updateLimitState(true, limitOpen);
            } else {
                refreshLimitState();
            }
        }
        dismissLoading();
    }
}

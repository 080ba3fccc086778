/*
 * Screen for a device's limit setting. It starts from the state passed in the intent and asks for
 * the opposite state by posting EventChangeLimit. It redraws from EventLimit results, Bluetooth
 * on/off events and connect events. If a change was requested and the connection then fails, it
 * waits two seconds and, if still disconnected, posts EventRetryConnectBle so AdjustAcV1 looks for
 * the device again.
 */
package com.lanronia.tvlightv1.adjust;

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
import com.lanronia.tvlightv1.ble.EventChangeLimit;
import com.lanronia.tvlightv1.ble.EventLimit;
import com.lanronia.ui.ac.AbsLimitSettingAc;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LimitSettingAc extends AbsLimitSettingAc {

    /**
     * Seeded from the intent and replaced only by a successful EventLimit.
     */
    private boolean limitOpen;
    /**
     * Bound to the main looper, so the delayed retry check runs on the UI thread.
     */
    private Handler retryHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            retryConnectIfNeeded(what);
        }
    };
    /**
     * Set by a toggle and cleared by the next failed connect event, so each toggle allows at most
     * one delayed retry.
     */
    private boolean tryConnect;

    private void retryConnectIfNeeded(int what){
        // Connection state is checked when the delayed message fires, not when it was queued.
        if (what==100&&!BleController.getInstance().isConnected()){
            EventRetryConnectBle.post();
        }
    }

    public static void launch(Activity activity, String sku, String device, String deviceName, String versionHard, boolean limitOpen) {
        // Goods type is fixed here rather than taken from the caller.
        final int goodsType = 22;
        Bundle bundle = AbsLimitSettingAc.createArguments(sku, device, deviceName, goodsType, versionHard);
        bundle.putBoolean("intent_ac_limit_open", limitOpen);
        JumpUtil.jumpWithBundle(activity, LimitSettingAc.class, bundle);
    }

    private void refreshState() {
        boolean connected = BleController.getInstance().isConnected();
        updateLimitState(connected, limitOpen);
    }

    @Override
    protected void handleIntent(Intent intent) {
        limitOpen= intent.getBooleanExtra("intent_ac_limit_open",false);
    }

    @Override
    protected void switchLimit() {
        tryConnect = true;
        showLoading();
        // Asks for the inverse of the current state; limitOpen itself changes only when an
        // EventLimit result arrives.
        EventChangeLimit.post(!limitOpen);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent btStatusEvent) {
        // Bluetooth turning off shows the switch as disconnected; turning it on leaves the state
        // alone. Both cases clear the loading indicator.
        if (!btStatusEvent.getEnabled()) {
            updateLimitState(false, limitOpen);
        }
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectEvent(EventBleConnect eventConnectBle) {
        boolean connect = eventConnectBle.isSuccess();
        if (connect) {
            updateLimitState(true, limitOpen);
        } else {
            updateLimitState(false, limitOpen);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onBleConnectEvent() tryConnectBle = " + tryConnect);
            }
            if (tryConnect) {
                tryConnect = false;
                // Example: the user toggles and the connect fails, so 2000 ms later message 100 is
                // handled and, if the link is still down, a retry is posted. A second failure
                // without a new toggle posts nothing.
                retryHandler.sendEmptyMessageDelayed(100, 2000);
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
    public void onLimitControllerEvent(EventLimit eventLimit) {
        if (eventLimit.isResult()) {
            limitOpen = eventLimit.enabled;
            // A write result is shown as connected right away; any other result rechecks the real
            // connection state.
            if(eventLimit.isWrite()){
                updateLimitState(true,limitOpen);
            }else{
                refreshState();
            }
        }
        dismissLoading();
    }
}

/*
 * Base for a BLE request and reply channel. sendMsg arms a main-thread timeout for the controller
 * and hands the write to one background thread, which sends on a fixed service and characteristic
 * with up to three retries. Replies arrive over EventBus as EventCommResult; one whose first byte
 * passes isResponse cancels the timeout and goes to handleResult, while an empty reply is left for
 * the timeout. Bluetooth turning off or a failed connection also cancels the timeout and calls
 * onDisconnected. The instance gets these events only after registerEventBus.
 */
package com.lanronia.temhum.controller;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventCommResult;
import com.lanronia.temhum.controller.event.EventMsgFail;
import com.solritor.base2app.IEvent;
import com.solritor.base2app.infra.LogInfra;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BleComm implements IEvent {
    private static final UUID serviceUUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID characteristicUUID = UUID.fromString(
            "494e5445-4c4c-495f-524f-434b535f2011");
    private static final String TAG = "BleComm";
    /**
     * A single thread runs each send in the order sendMsg queued it, so two writes never overlap.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * There is one shared instance, so only the most recently sent controller is timed; arming a
     * new one replaces the earlier one.
     */
    protected BleOvertimeRunnable overtimeRunnable = new BleOvertimeRunnable() {
        @Override
        protected void onOvertime(IController controller) {
            BleComm.this.onOvertime(controller);
        }
    };

    private String address;

    protected abstract boolean isReady();

    protected boolean hasAddress() {
        return !TextUtils.isEmpty(address);
    }

    protected synchronized void sendMsg(@NonNull IController controller) {
        LogInfra.Log.i(TAG, "sendMsgReal()");
        // Cancelling first makes a new send restart the timeout window instead of leaving the
        // previous controller's timeout to fire.
        handler.removeCallbacks(overtimeRunnable);
        overtimeRunnable.setController(controller);
        handler.postDelayed(overtimeRunnable, getTimeoutMillis());
        BleSendMsgRunnable runnable = new BleSendMsgRunnable(serviceUUID, characteristicUUID,
                controller, 3);
        executor.execute(runnable);
    }

    protected void setAddress(String address) {
        this.address = address;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            handler.removeCallbacks(overtimeRunnable);
            onDisconnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect connect) {
        if (connect.isSuccess()) {
            onConnected();
        } else {
            handler.removeCallbacks(overtimeRunnable);
            onDisconnected();
        }
    }

    protected abstract void onConnected();

    protected abstract void onDisconnected();

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventCommResult(EventCommResult result) {
        // Replies that arrive while the subclass is not ready are dropped, and the pending timeout
        // is left to fire.
        if (!isReady()) {
            return;
        }LogInfra.Log.i(TAG, "onEventCommResult()");
        byte[] resultData = result.value;
        if (null == resultData || resultData.length == 0) {
            LogInfra.Log.i(TAG, "comm result fail，logic by overtime");
        } else {
            LogInfra.Log.w(TAG, "CommResult HexString = " + BleUtil.toHexString(resultData));
            byte type = resultData[0];
            // Only a reply type the subclass recognises stops the timeout; any other reply is
            // ignored and the timeout keeps running.
            if (isResponse(type)) {
                handler.removeCallbacks(overtimeRunnable);
                handleResult(resultData);
            }
        }
    }

    protected abstract boolean isResponse(byte type);

    protected abstract void onOvertime(IController controller);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgFailEvent(EventMsgFail event) {
        onMsgFail(event);
    }

    protected abstract void handleResult(byte[] resultData);

    @Override
    public void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected long getTimeoutMillis() {
        return 3 * 1000;
    }

    protected abstract void onMsgFail(EventMsgFail event);
}

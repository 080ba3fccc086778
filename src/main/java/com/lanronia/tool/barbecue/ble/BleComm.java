/*
 * Abstract base for single-command BLE exchanges. sendMsg arms one timeout on the main looper and
 * queues a BleSendMsgRunnable, with up to 3 retries, on a single-thread executor, so writes leave
 * one at a time in call order. Replies come in as EventCommResult; when the subclass is waiting
 * and both the first byte and the whole payload match, the timeout is cancelled, otherwise
 * onOvertime fires after getOvertimeMillis. Bluetooth turning off or a failed connect cancels the
 * timeout and calls onDisconnected, and send failures go to onMsgFail. None of the event handlers
 * run until registerEventBus is called.
 */
package com.lanronia.tool.barbecue.ble;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.tool.barbecue.ble.controller.IController;
import com.lanronia.tool.barbecue.event.EventCommResult;
import com.lanronia.tool.barbecue.event.EventMsgFail;
import com.lanronia.tool.barbecue.util.BleUtil;
import com.solritor.base2app.IEvent;
import com.solritor.base2app.infra.LogInfra;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: BleComm
 */
public abstract class BleComm implements IEvent {
    private static final String TAG = BleComm.class.getSimpleName();
    protected UUID serviceUuid;
    protected UUID characteristicUuid;
    private ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    protected Handler handler = new Handler(Looper.getMainLooper());

    public void setUuids(UUID serviceUuid, UUID characteristicUuid) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    protected synchronized void sendMsg(UUID serviceUUID, UUID charUUID,@NonNull final IController controller) {
        LogInfra.Log.i(TAG, "sendMsgReal()");
        // Only one timeout exists: a new send replaces the pending one and its controller, so an
        // earlier request no longer times out by itself.
        handler.removeCallbacks(overtimeRunnable);
        overtimeRunnable.setController(controller);
        handler.postDelayed(overtimeRunnable, getOvertimeMillis());
        // 3 is the number of retries after the first failed write.
        BleSendMsgRunnable runnable = new BleSendMsgRunnable(serviceUUID,charUUID,controller,3);
        sendExecutor.execute(runnable);
    }
    protected abstract void onDisconnected();
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            // The timeout is cancelled first so a dropped link is not also reported as overtime.
            handler.removeCallbacks(overtimeRunnable);
            onDisconnected();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect eventBleConnect) {
        if (!eventBleConnect.isSuccess()) {
            handler.removeCallbacks(overtimeRunnable);
            onDisconnected();
        }
    }



    protected abstract boolean isWaitingResult();

    protected abstract boolean matchesResult(byte comType);


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventCommResult(EventCommResult result) {
        if (!isWaitingResult()) {
            return;
        }
        LogInfra.Log.i(TAG, "onEventCommResult()");
        byte[] value = result.value;
        // An empty payload is ignored; the pending timeout reports the failure instead.
        if (null == value || value.length==0) {
            LogInfra.Log.i(TAG, "comm result fail，logic by overtime");
            return;
        }
        LogInfra.Log.w(TAG,"CommResult HexString = "+ BleUtil.bytesToHex(value));
        byte comType = value[0];
        // Both checks must pass; a partial reply leaves the timeout running until isCompleteResult
        // accepts a payload.
        if (matchesResult(comType) && isCompleteResult(value)) {
            handler.removeCallbacks(overtimeRunnable);
        }
    }

    protected abstract boolean isCompleteResult(byte[] value);


    /**
     * Default timeout of 3000 ms; subclasses may override it.
     */
    protected long getOvertimeMillis() {
        return 3000;
    }

    protected abstract void onOvertime(IController controller);

    /**
     * A single shared instance, so every removeCallbacks here finds the timeout that is pending.
     */
    protected BleOvertimeRunnable overtimeRunnable = new BleOvertimeRunnable() {
        @Override
        protected void onOvertime(IController controller) {
            BleComm.this.onOvertime(controller);
        }
    };



    protected abstract void onMsgFail(EventMsgFail event);
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgFailEvent(EventMsgFail event) {
        onMsgFail(event);
    }


    @Override
    public void registerEventBus() {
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

}

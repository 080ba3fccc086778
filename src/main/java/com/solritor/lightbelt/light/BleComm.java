/*
 * Abstract base for request/response messaging on one BLE characteristic. sendMsgReal arms a
 * single timeout on the main looper and hands the write to a single-thread executor through
 * BleSendMsgRunnable with three retries. Replies arrive as EventCommResult on an EventBus
 * background thread. When something is pending and the header byte is accepted, they go to the
 * subclass's handleResponse, and a true result cancels the timeout. Send failures, timeouts,
 * disconnection and Bluetooth shutdown reach the subclass through onMsgFail, onOvertime and
 * clearAll.
 */
package com.solritor.lightbelt.light;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;

import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.IEvent;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.ble.BleUtil;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.event.EventCommResult;
import com.solritor.lightbelt.light.event.EventMsgFail;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BleComm implements IEvent {
    protected UUID serviceUuid;
    protected UUID characteristicUuid;

    /**
     * One thread, so queued writes run one at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance: arming it for a new controller cancels the previous timeout and
     * replaces its controller.
     */
    protected BleOvertimeRunnable overtimeRunnable = new BleOvertimeRunnable() {
        @Override
        protected void onOvertime(IController iController) {
            BleComm.this.onOvertime(iController);
        }
    };

    public void setUuids(UUID serviceUuid, UUID characteristicUuid) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    @Override
    public void registerEventBus() {
        // EventBus throws when a subscriber registers twice, so registration is guarded.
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

    protected abstract void onOvertime(IController iController);

    protected abstract boolean hasPending();

    protected abstract void clearAll();

    protected abstract boolean isHeaderByte(byte header);

    protected abstract boolean handleResponse(byte[] bytes);

    protected abstract void onMsgFail(EventMsgFail event);

    protected synchronized void sendMsgReal(UUID serviceUuid, UUID characteristicUuid, @NonNull IController controller) {
        LogInfra.Log.i(TAG, "sendMsgReal()");
        // The old timeout is removed before the controller is swapped, so it cannot fire at the
        // old deadline while reporting the new controller.
        handler.removeCallbacks(overtimeRunnable);
        overtimeRunnable.setController(controller);
        handler.postDelayed(overtimeRunnable, getOvertimeMillis());
        BleSendMsgRunnable tmp = new BleSendMsgRunnable(serviceUuid, characteristicUuid, controller, 3);
        executor.execute(tmp);
    }

    /**
     * Subclasses may override this 3000 ms default.
     */
    protected long getOvertimeMillis() {
        return 3000;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgFailEvent(EventMsgFail event) {
        onMsgFail(event);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventCommResult(EventCommResult event) {
        if (!hasPending()) {
            return;
        }

        byte[] mComResult = event.value;
        // An empty result is left for the timeout to resolve; a false handleResponse likewise
        // leaves the timer running.
        if (mComResult == null || mComResult.length == 0) {
            LogInfra.Log.i(TAG, "comm result fail，logic by overtime");
            return;
        }

        byte header = mComResult[0];
        boolean headerOk = isHeaderByte(header);

        if (headerOk) {
            String HexString = BleUtil.toHexString(mComResult);
            LogInfra.Log.w(TAG, "CommResult HexString = " + HexString);
            boolean handleOk = handleResponse(mComResult);
            if (handleOk) {
                handler.removeCallbacks(overtimeRunnable);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        if (!event.isSuccess()) {
            handler.removeCallbacks(overtimeRunnable);
            clearAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStatusEvent(BTStatusEvent event) {
        // With Bluetooth off, the timer is cancelled and pending controllers are cleared, as on a
        // failed connection.
        if (!event.getEnabled()) {
            handler.removeCallbacks(overtimeRunnable);
            clearAll();
        }
    }

    private static final String TAG = "BleComm";
}

/*
 * Singleton that carries one multi-packet BLE exchange at a time through MultiPackageManager. send
 * makes a controller the active one and drops anything still posted on its handlers. Query
 * controllers are written on a dedicated HandlerThread and others on the calling thread, and a
 * successful write starts a 3000 ms timeout on the main looper. Raw results matching the active
 * controller cancel that timeout and are fed to the package manager, while MultiReadResponse and
 * MultiWriteResponse events complete the controller. Each completion, failure or timeout calls
 * onResponse once and clears the controller; disconnection clears it without a callback.
 */
package com.solritor.lightbelt.light;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.solritor.base2app.util.CaughtRunnable;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.lanronia.ble.multi.MultiPackageManager;
import com.lanronia.ble.multi.MultiReadResponse;
import com.lanronia.ble.multi.MultiWriteResponse;
import com.solritor.base2app.IEvent;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.event.EventCommResult;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleMultiComm implements IEvent {
    /**
     * One instance, so removeCallbacks can cancel exactly the pending timeout.
     */
    private Runnable timeoutRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            onOvertime();
        }
    };

    private MultiPackageManager packageManager = new MultiPackageManager();
    private HandlerThread thread = new HandlerThread("LightCommMultipleController", 4);
    private Handler workHandler;
    private Handler mainHandler;
    private UUID serviceUuid;
    private UUID characteristicUuid;

    /**
     * Volatile because it is written from send and from main-thread handlers and read on the
     * EventBus background thread.
     */
    private volatile IController controller;

    private static class Builder {
        private static BleMultiComm instance = new BleMultiComm();
    }

    public static BleMultiComm getInstance() {
        return Builder.instance;
    }

    private BleMultiComm() {
        // The thread is started before getLooper, which waits until the started thread has
        // prepared its looper.
        thread.start();
        workHandler = new Handler(thread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setUuids(UUID serviceUuid, UUID characteristicUuid) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    @Override
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventCommResult(EventCommResult event) {
        // Four checks run in order: an active controller, a non-empty value, a type byte the
        // package manager recognises, and a command byte in value[1] equal to the controller's
        // command; only then is the timeout cancelled and the bytes parsed.
        IController current = controller;
        if (current == null) {
            return;
        }
        byte[] value = event.value;
        if (value == null || value.length == 0) {
            return;
        }
        byte type = value[0];

        if (!packageManager.isKnownType(type)) {
            return;
        }

        byte comType = value[1];
        int needComType = current.getCommand();
        if (needComType != comType) {
            return;
        }
        mainHandler.removeCallbacks(timeoutRunnable);
        packageManager.parseData(value);
    }

    public synchronized boolean send(IController controller) {
        if (controller == null || controller.isReady()) {
            return false;
        }
        // Clearing every post on both handlers drops an earlier query write and its timeout, so
        // the replaced controller gets no onResponse.
        workHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        this.controller = controller;
        dispatch(this.controller);
        return true;
    }

    /**
     * Carries the command and bytes built at dispatch time, so the work thread writes exactly
     * those values.
     */
    private class MultiWriteRunnable extends CaughtRunnable {
        private byte comType;
        private byte[] data;

        MultiWriteRunnable(byte comType, byte[] data) {
            this.comType = comType;
            this.data = data;
        }

        @Override
        protected void runSafe() {
            sendSet(comType, data);
        }
    }

    /**
     * Query controllers go through sendSet on the work thread (a send clears any earlier cancel). Other
     * controllers go through sendRead on the caller's thread.
     */
    private void dispatch(IController controller) {
        boolean isQuery = controller.isQuery();
        byte enValue = controller.getCommand();
        byte[] value = controller.buildRequest();

        if (isQuery) {
            MultiWriteRunnable runnable = new MultiWriteRunnable(enValue, value);
            workHandler.post(runnable);
        } else {
            // A non-query write happens synchronously here, so a failure calls notifyFail before
            // send returns.
            boolean result = packageManager.sendMultiPackets(serviceUuid, characteristicUuid, enValue, value);
            if (!result) {
                notifyFail("sendRead fail");
            } else {
                startOvertimeTimer(3000);
            }
        }
    }

    private void startOvertimeTimer(long delayMillis) {
        LogInfra.Log.w(TAG, "toStartOverTime()");
        // Removing first keeps at most one timeout pending; each call restarts the full delay.
        mainHandler.removeCallbacks(timeoutRunnable);
        mainHandler.postDelayed(timeoutRunnable, delayMillis);
    }

    private void onOvertime() {
        LogInfra.Log.w(TAG, "doOvertimeLogic()");
        notifyFail("doOvertimeLogic");
    }

    private void clearController() {
        controller = null;
    }

    public boolean isBusy() {
        return controller != null;
    }

    private void notifyFail(String extra) {
        // With no active controller this does nothing, so a timeout that fires after a response
        // changes nothing.
        if (controller == null) {
            return;
        }
        LogInfra.Log.w(TAG, "toNotifyFail() error = " + extra);
        controller.onResponse(false, null);
        clearController();
    }

    // A response is only handled when its kind differs from isQuery() and its command type matches
    private boolean shouldIgnore(boolean fromRead, byte responseType) {
        if (controller == null) {
            return true;
        }
        boolean isQuery = controller.isQuery();
        byte comType = controller.getCommand();
        // Worked case: a query controller (isQuery true) meeting a write response (fromRead false)
        // with a matching type gives !(true && true) = false, so it is handled; the same
        // controller meeting a read response is ignored.
        return !(isQuery != fromRead && comType == responseType);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMultiReadResponse(MultiReadResponse event) {
        boolean ignore = this.shouldIgnore(true, event.comType);
        if (ignore) {
            return;
        }

        if (event.result) {
            // The read response's assembled data is passed through as the payload.
            this.controller.onResponse(true, event.getDatas());
        } else {
            this.controller.onResponse(false, null);
        }
        clearController();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMultiWriteResponse(MultiWriteResponse event) {
        boolean success = event.result;
        LogInfra.Log.i(TAG, "onMultiWriteResponse() result = " + success + " ; response.comType = " + event.comType);
        boolean ignore = this.shouldIgnore(false, event.comType);
        if (ignore) {
            return;
        }
        if (success) {
            // A successful write reports the single byte 0 as its payload.
            this.controller.onResponse(true, new byte[]{0});
        } else {
            this.controller.onResponse(false, null);
        }
        clearController();
    }

    private void sendSet(byte enValue, byte[] datas) {
        boolean result = packageManager.sendMultiPackets(serviceUuid, characteristicUuid, enValue, datas);
        if (!result) {
            notifyFail("senSet fail");
        } else {
            startOvertimeTimer(3000L);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        // A failed connection drops the active controller without calling onResponse.
        if (!event.isSuccess()) {
            mainHandler.removeCallbacks(timeoutRunnable);
            clearController();
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            mainHandler.removeCallbacks(timeoutRunnable);
            clearController();
        }
    }

    private static final String TAG = "BleMultiComm";
}

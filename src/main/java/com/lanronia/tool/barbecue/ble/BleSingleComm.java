/*
 * Serializes single-package BLE requests so that only one queued request is on the wire at a time.
 * send() enqueues a controller and writes it at once only if the queue was empty. Each matching
 * reply in isCompleteResult() removes the head, reports it, and writes the next queued controller.
 * controllerQueue holds pending controllers in order and controllerNames holds their class names,
 * so a second controller of the same class is refused while one is pending. A heartbeat bypasses
 * the queue through sendHeart() and is tracked in heartController; failures, overtime and
 * disconnects clear the matching entries.
 */
package com.lanronia.tool.barbecue.ble;

import com.lanronia.ble.BleController;
import com.lanronia.tool.barbecue.ble.controller.HeartController;
import com.lanronia.tool.barbecue.ble.controller.IController;
import com.lanronia.tool.barbecue.event.EventMsgFail;
import com.solritor.base2app.infra.LogInfra;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description 单包协议的发送队列, 收到上一包的回复后才能发另外的包。
 */
public class BleSingleComm extends BleComm {
    private static final String logTag = BleSingleComm.class.getSimpleName() + "_bbq";

    /**
     * Pending requests in send order; the head is the one written to the device and awaiting its
     * reply.
     */
    private ConcurrentLinkedQueue<IController> controllerQueue = new ConcurrentLinkedQueue<>();
    /**
     * Class names of the queued controllers, kept in step with controllerQueue under the lock; a
     * name present here blocks another controller of the same class.
     */
    private ConcurrentLinkedQueue<String> controllerNames = new ConcurrentLinkedQueue<>();
    /**
     * Heartbeat awaiting its reply, or null; set by sendHeart() and cleared by its reply, by a
     * failure of the same object, or on disconnect.
     */
    private HeartController heartController;
    /**
     * Runs heartbeat send runnables one after another on a single background thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private boolean canSendMsg() {
        boolean connected = BleController.getInstance().isConnected();
        if (!connected) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDisconnected() {
        // Clears queue, names and heartbeat together so isWaitingResult() becomes false and a
        // later send() starts a fresh queue; controllers dropped here get no onResult callback.
        synchronized (this) {
            controllerNames.clear();
            controllerQueue.clear();
            heartController = null;
        }
    }

    @Override
    protected boolean matchesResult(byte type) {
        // Accepts the two header values BaseSingleController writes at packet[0], 0xAA for reads
        // and 0x33 for writes, which are -86 and 51 as signed bytes.
        return -86/*0xAA*/ == type || 51/*0x33*/ == type;
    }

    @Override
    protected boolean isWaitingResult() {
        // True while any queued controller or a heartbeat still awaits its reply.
        return !controllerNames.isEmpty() || heartController != null;
    }

    private void sendNextController() {
        // Peeks rather than polls: the head stays queued until its reply or a failure removes it.
        IController controller = controllerQueue.peek();
        if (controller == null) {
            return;
        }
        sendMsg(serviceUuid, characteristicUuid, controller);
    }

    @Override
    protected void onOvertime(IController iController) {
        LogInfra.Log.i(logTag, "doOvertimeLogic()");
        // A timeout is handled like a failed send: the controller is dropped, told it failed, and
        // the queue moves on.
        removeAndFailController(iController);
    }

    @Override
    protected boolean isCompleteResult(byte[] data) {
        // Replies are matched against the head, or else against the pending heartbeat. If reply
        // byte 1 matches neither, the reply is ignored and the head stays pending. A heartbeat
        // reply returns false so the head's overtime keeps running.
        IController iController = controllerQueue.peek();
        // Byte 1 of a reply carries the type, mirroring packet[1] = getTemType() in the request; a
        // reply whose byte 1 is 0x02 completes a queued ProbeTemController.
        final byte temType = data[1];
        // Read once into a local so the checks and the callback below use one value even if
        // another thread clears the field.
        HeartController heart = heartController;
        if (heart != null && (iController == null || temType != iController.getTemType())
                && temType == heart.getTemType()) {
            heartController = null;
            heart.onResult(true, data);
            return false;
        }
        if (iController == null) {
            LogInfra.Log.w(logTag, "comm controller is not found");
            return false;
        }
        if (temType != iController.getTemType()) {
            LogInfra.Log.w(logTag, " iController = " + iController + " is not matching type = " + temType);
            return false;
        }
        // Removed under the lock so queue and names stay consistent with send().
        synchronized (this) {
            controllerQueue.remove(iController);
            controllerNames.remove(iController.getClass().getName());
        }
        iController.onResult(true, data);
        // Starts the next queued request now that the head is done.
        sendNextController();
        return true;
    }

    private void removeAndFailController(IController iController) {
        String name = iController.getClass().getName();
        synchronized (this) {
            controllerQueue.remove(iController);
            controllerNames.remove(name);
            // A failing heartbeat is cleared too, so isWaitingResult() does not stay true.
            if (iController == heartController) {
                heartController = null;
            }
        }
        // Cancels any scheduled overtimeRunnable before the next write starts.
        handler.removeCallbacks(overtimeRunnable);
        iController.onResult(false, null);
        sendNextController();
    }

    @Override
    protected void onMsgFail(EventMsgFail event) {
        final IController iController = event.iController;
        // Multi-package controllers are not tracked by this queue, so their failures are ignored
        // here.
        if (!iController.isSinglePackage()) {
            return;
        }
        LogInfra.Log.i(logTag, "onMsgFail()");
        removeAndFailController(iController);
    }

    public boolean sendHeart() {
        boolean canSend = canSendMsg();
        LogInfra.Log.i(logTag, "canSendMsg = " + canSend);
        if (!canSend) {
            return false;
        }

        // Replaces any earlier heartbeat still awaiting a reply; only the newest one can be
        // matched.
        HeartController controller = heartController = new HeartController();

        // The heartbeat is written from the executor outside controllerQueue, so it can go out
        // while a queued request is pending.
        BleSendMsgRunnable bleRunnable = new BleSendMsgRunnable(serviceUuid, characteristicUuid, controller, 0);
        executor.execute(bleRunnable);
        return true;
    }

    public boolean send(IController iController) {
        synchronized (this) {
            if (!iController.isSinglePackage()) {
                return false;
            }
            boolean canSend = canSendMsg();
            LogInfra.Log.i(logTag, "canSendMsg = " + canSend);
            if (!canSend) {
                return false;
            }
            // Deduplication is by class, not instance: two ProbeTemController objects cannot both
            // be queued.
            String name = iController.getClass().getName();
            boolean isControllerHandling = controllerNames.contains(name);
            if (isControllerHandling) {
                // 如果当前的controller还在执行订单逻辑, 则暂时不能执行
                return false;
            }

            // Computed before the offer: with nothing queued, no reply will call
            // sendNextController(), so this call must write the request itself; otherwise the
            // previous reply sends it.
            boolean isFirst = controllerQueue.isEmpty();
            boolean nameCondition = controllerNames.add(name);
            boolean topCondition = controllerQueue.offer(iController);
            // Rolls back whichever add succeeded so the two collections stay in step.
            if (!nameCondition || !topCondition) {
                synchronized (this) {
                    controllerNames.remove(name);
                    controllerQueue.remove(iController);
                }
                return false;
            }
            if (isFirst) {
                sendMsg(serviceUuid, characteristicUuid, iController);
            }

            return true;
        }
    }

    /**
     * Holder-class singleton, created on first call.
     */
    public static BleSingleComm getInstance() {
        return Builder.instance;
    }

    private static class Builder {
        private static BleSingleComm instance = new BleSingleComm();
    }

    private BleSingleComm() {
        Executors.newSingleThreadExecutor();
    }
}

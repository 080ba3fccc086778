/*
 * Sends single-packet requests one at a time: a request goes out only when it reaches the head of
 * a queue, and the response whose type byte matches that head completes it. On a response, a
 * timeout or a failed send, the head is removed, its controller gets onResult, and the next one is
 * sent. A parallel set of class names lets only one request per controller class wait at a time. A
 * disconnect clears both queues without notifying the queued controllers.
 */
package com.lanronia.temhum.controller.single;

import androidx.annotation.NonNull;

import com.lanronia.ble.BleController;
import com.lanronia.temhum.controller.BleComm;
import com.lanronia.temhum.controller.IController;
import com.lanronia.temhum.controller.event.EventMsgFail;
import com.solritor.base2app.infra.LogInfra;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 只能发一条消息，按队列依次发送
 */
public final class BleSingleComm extends BleComm {
    private static final String TAG6 = BleSingleComm.class.getSimpleName() + "_th";

    /**
     * The head is the request in flight; the entries behind it wait for sendNext.
     */
    private ConcurrentLinkedQueue<IController> controllers = new ConcurrentLinkedQueue<>();
    /**
     * Holds class names, not instances. A second request of the same class is refused while the
     * first is still queued.
     */
    private ConcurrentLinkedQueue<String> pendingNames = new ConcurrentLinkedQueue<>();

    // 51 为写，-86 为读
    @Override
    protected boolean isResponse(byte cmd) {
        // Both frame headers count as responses, since the device echoes the header of the request
        // it answers.
        return 51 == cmd || -86 == cmd;
    }

    @Override
    protected boolean isReady() {
        return !pendingNames.isEmpty();
    }


    @Override
    protected void onConnected() {
        String addr = BleController.getInstance().getConnectedAddress();
        LogInfra.Log.i(TAG6, "bleConnectSuc() address = " + addr);
        setAddress(addr);
    }

    @Override
    protected void onDisconnected() {
        setAddress(null);
        // Queued controllers are dropped here without an onResult call.
        synchronized (this) {
            pendingNames.clear();
            controllers.clear();
        }
    }

    @Override
    public void onOvertime(IController controller) {
        LogInfra.Log.i(TAG6, "doOvertimeLogic()");
        abortController(controller);
    }

    @Override
    protected void handleResult(byte[] data) {
        // A response is always matched against the head only, because that is the one request that
        // has been sent.
        IController controller = controllers.peek();
        if (controller == null) {
            LogInfra.Log.w(TAG6, "comm controller is not found");
            return;
        }
        // Byte 1 holds the type. A mismatch is ignored and the head keeps waiting, for example
        // until it times out.
        byte type = data[1];
        if (type != controller.getType()) {
            LogInfra.Log.w(TAG6, " iController = " + controller
                + " is not matching type = " + type);
            return;
        }
        // Entries are removed before onResult, so the callback can queue a new request of the same
        // class without it being refused as a duplicate.
        synchronized (this) {
            controllers.remove(controller);
            pendingNames.remove(controller.getClass().getName());
        }
        controller.onResult(true, data);
        sendNext();
    }

    private void abortController(IController controller) {
        String key = controller.getClass().getName();
        synchronized (this) {
            controllers.remove(controller);
            pendingNames.remove(key);
        }
        // The pending timeout is cancelled before the next send, so it cannot abort the new head.
        handler.removeCallbacks(overtimeRunnable);
        controller.onResult(false, null);
        sendNext();
    }

    private void sendNext() {
        IController controller = controllers.peek();
        if (controller == null) {
            return;
        }
        sendMsg(controller);
    }

    @Override
    protected void onMsgFail(EventMsgFail ev) {
        IController controller = ev.iController;
        // Failures of multi-package requests are left to other handlers.
        if (!controller.isSinglePackage()) {
            return;
        }
        LogInfra.Log.i(TAG6, "onMsgFail()");
        abortController(controller);
    }

    /**
     * Queued controllers are dropped without being notified.
     */
    public void clear() {
        synchronized (this) {
            pendingNames.clear();
            controllers.clear();
        }
    }

    public boolean send(@NonNull IController controller) {
        synchronized (this) {
            if (!controller.isSinglePackage()) {
                return false;
            }
            boolean canSendMsg = hasAddress();
            LogInfra.Log.i(TAG6, "canSendMsg = " + canSendMsg);
            if ( !canSendMsg) {
                return false;
            }
            String key = controller.getClass().getName();
            // For example, a second BatteryController is refused while the first one is still
            // queued.
            if (pendingNames.contains(key)) {
                return false;
            }
            // Checked before adding: only a request that lands in an empty queue is sent at once.
            // Otherwise it waits until sendNext reaches it.
            boolean empty = controllers.isEmpty();

            boolean addNames = pendingNames.add(key);
            boolean addControllers = controllers.offer(controller);

            boolean addSuccess = addNames && addControllers;
            // Rolls back a partial add so the name set and the queue stay in step.
            if (!addSuccess) {
                synchronized (this) {
                    pendingNames.remove(key);
                    controllers.remove(controller);
                }
                return false;
            }
            if (empty) {
                sendMsg(controller);
            }
            return true;
        }
    }

    public static BleSingleComm getInstance() {
        return Builder.instance;
    }

    private BleSingleComm() {
    }

    private static class Builder {
        private static BleSingleComm instance = new BleSingleComm();
    }
}

/*
 * Singleton sender that keeps a FIFO of pending controllers, at most one per controller class,
 * with only the head in flight. A reply whose command byte matches the head removes it, reports
 * success and sends the next. sendExtended, sendHeartbeat and sendDirect bypass the queue: the
 * extended controller is matched by command before the queue, the heartbeat controller parses
 * unmatched 0xAA type-1 replies, and direct sends are never tracked. A timeout or failed write of
 * a queued controller removes it, reports failure and advances the queue.
 */
package com.solritor.lightbelt.light;

import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.light.controller.IController;
import com.solritor.lightbelt.light.controller.SwitchController;
import com.solritor.lightbelt.light.event.EventMsgFail;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BleSingleComm extends BleComm {
    private static final String TAG = BleSingleComm.class.getSimpleName() + "_light";

    private IController currentController;
    private SwitchController switchController;
    /**
     * pendingNames holds the class names of queued controllers and changes together with the queue
     * under this lock, so a second controller of the same class is rejected while one is queued.
     */
    private ConcurrentLinkedQueue<IController> pendingControllers = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<String> pendingNames = new ConcurrentLinkedQueue<>();

    /**
     * Extended and heartbeat writes share one executor and direct writes use another, so neither
     * waits behind the base class's queued writes.
     */
    private ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    private ExecutorService extExecutor = Executors.newSingleThreadExecutor();

    private BleSingleComm() {
    }

    private static class Builder {
        private static BleSingleComm instance = new BleSingleComm();
    }

    public static BleSingleComm getInstance() {
        return Builder.instance;
    }


    @Override
    protected void onOvertime(IController iController) {
        LogInfra.Log.i(TAG, "doOvertimeLogic()");
        removeController(iController);
    }

    private void removeController(IController controller) {
        // The extended controller is only told of the failure; it stays current and the queue is
        // untouched. A queued controller is removed, its timeout cancelled and the next one sent,
        // and a controller found in neither place gets only the failure callback.
        if (controller.equals(this.currentController)) {
            controller.onResponse(false, null);
        } else {
            String name = controller.getClass().getName();
            boolean removed;
            synchronized (this) {
                removed = pendingControllers.remove(controller);
                if (removed) {
                    pendingNames.remove(name);
                }
            }
            if (removed) {
                handler.removeCallbacks(overtimeRunnable);
            }
            controller.onResponse(false, null);
            if (removed) {
                sendNext();
            }
        }
    }

    @Override
    protected void onMsgFail(EventMsgFail event) {
        IController iController = event.iController;
        // Failures for controllers that are not ready are ignored.
        boolean ready = iController.isReady();
        if (!ready) {
            return;
        }
        LogInfra.Log.i(TAG, "onMsgFail()");
        removeController(iController);
    }

    @Override
    protected void clearAll() {
        // Queued controllers are dropped without any onResponse call.
        synchronized (this) {
            pendingNames.clear();
            pendingControllers.clear();
        }
        this.currentController = null;
    }

    @Override
    protected boolean handleResponse(byte[] mComResult) {
        // Byte 1 is the command. The extended controller is checked first, and only a match with
        // the queue head returns true, which makes BleComm cancel the timeout. Example: with head
        // command 0x05, a reply AA 05 ... removes the head, passes it the reply and sends the
        // next.
        byte type = mComResult[1];
        boolean idle = false;
        // 是否是扩展协议的应答
        if (this.currentController != null && this.currentController.getCommand() == type) {
            LogInfra.Log.i(TAG, "处理扩展协议字段 extController = " + this.currentController);
            this.currentController.onResponse(true, mComResult);
        } else {
            IController controller = pendingControllers.peek();
            if (controller == null) {
                LogInfra.Log.w(TAG, "comm controller is not found");
                handleHeartbeat(mComResult);
            } else {
                int enValue = controller.getCommand();
                if (type != enValue) {
                    LogInfra.Log.w(TAG, " iController = " + controller + " is not matching type = " + type);
                    handleHeartbeat(mComResult);
                } else {
                    idle = true;
                    synchronized (this) {
                        pendingControllers.remove(controller);
                        pendingNames.remove(controller.getClass().getName());
                    }
                    controller.onResponse(true, mComResult);
                    sendNext();
                }
            }
        }

        return idle;
    }

    private void handleHeartbeat(byte[] data) {
        byte header = data[0];
        byte type = data[1];
        // Only a 0xAA header with command 1 counts as a heartbeat; its 17-byte body starts at byte
        // 2, so the reply must hold at least 19 bytes.
        if (1 == type && (byte) 0xAA == header) {
            LogInfra.Log.w(TAG, "处理心跳逻辑");
            byte[] body = new byte[17];
            System.arraycopy(data, 2, body, 0, body.length);
            switchController.parseAndNotify(body);
        }
    }

    @Override
    protected boolean hasPending() {
        // Once a heartbeat has been sent the switch controller stays set, so every reply with an
        // accepted header is processed from then on.
        return !pendingNames.isEmpty() || switchController != null;
    }

    private void sendNext() {
        // peek leaves the head queued until its reply or a failure removes it.
        IController controller = pendingControllers.peek();
        if (controller == null) {
            return;
        }
        sendMsgReal(serviceUuid, characteristicUuid, controller);
    }

    public boolean enqueue(IController controller) {
        synchronized (this) {
            if (!controller.isReady()) {
                return false;
            }
            boolean canSend = canSend();
            LogInfra.Log.i(TAG, "canSendMsg = " + canSend);
            if (!canSend) {
                return false;
            }
            String name = controller.getClass().getName();
            if (pendingNames.contains(name)) {
                return false;
            }
            // Only an empty queue starts a send; otherwise the controller waits for sendNext. With
            // A in flight, enqueueing B returns true, but B goes out after A's reply.
            boolean isEmpty = pendingControllers.isEmpty();
            boolean addSuc = pendingNames.add(name);
            boolean offerSuc = pendingControllers.offer(controller);
            // If either add failed, both are rolled back so the two queues stay in step.
            if (!(addSuc & offerSuc)) {
                synchronized (this) {
                    pendingNames.remove(name);
                    pendingControllers.remove(controller);
                }
                return false;
            } else {
                if (isEmpty) {
                    this.sendMsgReal(this.serviceUuid, this.characteristicUuid, controller);
                }
                return true;
            }
        }
    }

    public synchronized boolean sendExtended(IController controller) {
        if (!controller.isReady()) {
            return false;
        }
        boolean canSend = this.canSend();
        LogInfra.Log.i(TAG, "canSendMsg = " + canSend);
        if (!canSend) {
            return false;
        }
        // Replaces any earlier extended controller; no timeout is armed for it.
        currentController = controller;
        BleSendMsgRunnable tmp = new BleSendMsgRunnable(serviceUuid, characteristicUuid, controller, 3);
        sendExecutor.execute(tmp);
        return true;
    }

    private boolean canSend() {
        return BleController.getInstance().isConnected();
    }

    public boolean sendHeartbeat() {
        boolean canSend = canSend();
        LogInfra.Log.i(TAG, "canSendMsg = " + canSend);
        if (!canSend) {
            return false;
        }
        switchController = SwitchController.createEventController();
        // Zero retries, so the heartbeat is written once.
        BleSendMsgRunnable tmp = new BleSendMsgRunnable(serviceUuid, characteristicUuid, switchController, 0);
        sendExecutor.execute(tmp);
        return true;
    }

    public boolean sendDirect(IController controller) {
        boolean canSend = canSend();
        LogInfra.Log.i(TAG, "canSendMsg = " + canSend);
        if (!canSend) {
            return false;
        }
        // One attempt, with no queue entry and no timeout.
        BleSendMsgRunnable tmp = new BleSendMsgRunnable(serviceUuid, characteristicUuid, controller, 0);
        extExecutor.execute(tmp);
        return true;
    }

    @Override
    protected boolean isHeaderByte(byte header) {
        return (byte) 0xAA == header || (byte) 0x33 == header;
    }
}

/*
 * Runs a queue of single BLE controllers one at a time over a shared ControllerComm. The head of
 * the queue is the controller in flight. next sends it, and parse hands a reply whose first two
 * bytes match it to its onResult, dropping it when that returns true. controllerEvent either
 * resends it, drops it, or resets the GATT events after repeated failures. The start, add and
 * clear methods fill or empty the queue; only the start calls begin sending.
 */
package com.lanronia.base2newth;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class AbsBleComm implements IBleComm {
    private ControllerComm comm;
    /**
     * Head is the controller being sent; entries leave only through parse, controllerEvent or a
     * clear.
     */
    private ConcurrentLinkedQueue<IController> controllers = new ConcurrentLinkedQueue<>();
    /**
     * Counts consecutive failed events that asked for a retry; any successful event resets it.
     */
    private int commFailCount;

    /**
     * Calls serviceUUID() and characteristicUUID() during construction, so overrides must not rely
     * on subclass fields, which are not yet initialized.
     */
    public AbsBleComm() {
        Handler handler = new Handler(Looper.getMainLooper());
        comm = new ControllerComm(handler, serviceUUID(), characteristicUUID());
    }

    protected int getMaxFailTimes() {
        return 5;
    }

    @Override
    public void controllerEvent(AbsControllerEvent event) {
        boolean result = event.getResult();
        boolean write = event.getWrite();
        byte proType = event.getCommandType();
        byte commandType = event.getProType();
        boolean needNext = true;
        boolean commandRetry = event.getCommandRetry();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsBleComm", "controllerEvent() proType = " + BleUtil.byteToHex(proType) + " ; commandType = " + BleUtil.byteToHex(commandType) + " ; commandRetry = " + commandRetry + " ; write = " + write + " ; result = " + result);
        }
        // A success only resets the counter; the controller leaves the queue in parse, not here.
        if (result) {
            commFailCount = 0;
        } else {
            if (commandRetry) {
                commFailCount++;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsBleComm", "commFailTimes = " + commFailCount);
                }
                // With the default limit of 5, failures one to five each resend the head through
                // next(). The sixth resets the counter and the GATT events and sends nothing,
                // leaving the head queued.
                if (commFailCount > getMaxFailTimes()) {
                    commFailCount = 0;
                    BleController.getInstance().resetGattEvents();
                    needNext = false;
                }
            }

            // A failure without retry drops the head when it matches the event, so next() moves on
            // to the following controller.
            if (!commandRetry) {
                IController controller = controllers.peek();
                if (controller != null) {
                    if (controller.isSameController(proType, commandType)) {
                        controllers.remove(controller);
                    }
                }
            }
        }
        if (needNext) {
            next();
        }
    }

    /**
     * Synchronized with next(): the reply's event, whose subscribers call next() (some on their
     * own threads), is posted from onResult before the answered controller leaves the queue.
     */
    @Override
    public synchronized boolean parse(String sku, String device, byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            return false;
        }
        if (controllers.isEmpty()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AbsBleComm", "parse() controllers.isEmpty()");
            }
            return false;
        }
        IController controller = controllers.peek();
        // peek can still return null if another thread emptied the queue after the isEmpty check.
        if (controller == null) {
            return false;
        }
        if (controller.isSameController(bytes[0], bytes[1])) {
            boolean needClear = controller.onResult(true, bytes);
            if (needClear) {
                controllers.remove(controller);
            }
            // The reply counts as consumed even when the controller stays queued; parse never
            // sends the next command itself.
            return true;
        }
        return false;
    }

    protected abstract AbsThGattCallbackImp createGattCallback();

    @Override
    public boolean connectBle(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        return BleController.getInstance().connect(device, createGattCallback(), false);
    }

    @Override
    public synchronized void next() {
        if (controllers.isEmpty()) {
            comm.cancelOvertime();
            return;
        }
        // When disconnected, the queue is kept as it is and nothing is sent; a later next() call
        // resumes from the same head.
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        IController controller = controllers.peek();
        if (controller == null) {
            comm.cancelOvertime();
        } else {
            comm.sendController(controller);
        }
    }

    @Override
    public void startController(AbsSingleController... controller) {
        // Replaces whatever was queued, including a controller already in flight, then sends the
        // new head.
        controllers.clear();
        controllers.addAll(Arrays.asList(controller));
        next();
    }

    @Override
    public void startExtControllers(boolean clear, AbsSingleController... controller) {
        if (clear) {
            // clearControllers also cancels the pending overtime, which the plain clear in
            // startController does not.
            clearControllers();
        }
        controllers.addAll(Arrays.asList(controller));
        next();
    }

    @Override
    public void addControllers(AbsSingleController... controller) {
        // Only enqueues; nothing is sent until something calls next().
        controllers.addAll(Arrays.asList(controller));
    }

    @Override
    public void clearControllers() {
        controllers.clear();
        comm.cancelOvertime();
    }

    @Override
    public boolean connectBle(String address) {
        BluetoothDevice device = BleController.getInstance().getRemoteDevice(address);
        return connectBle(device);
    }
}

/*
 * Keeps a FIFO queue of single-command controllers for one BLE link and runs them one at a time
 * through ControllerComm, which writes to the UUIDs given by serviceUUID and characteristicUUID
 * and manages a timeout. The head of the queue is the command in flight: next sends it, parse
 * matches a reply against it by its first two bytes, and controllerEvent reacts to a write result
 * or timeout by counting retry failures, dropping a failed head or resending. Emptying the queue
 * also cancels the pending timeout.
 */
package com.lanronia.bbqmulti.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsControllerEvent;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.base2newth.ControllerComm;
import com.lanronia.base2newth.IBleComm;
import com.lanronia.base2newth.IController;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class AbsBleComm implements IBleComm {
    private ControllerComm controllerComm;
    /**
     * Concurrent queue, so controllers can be added from other threads while the main-thread
     * handler consumes the head.
     */
    private ConcurrentLinkedQueue<IController> controllers = new ConcurrentLinkedQueue<>();
    /**
     * Consecutive failed attempts on retried commands; any success resets it to 0.
     */
    private int commFailTimes = 0;

    protected abstract ThGattCallbackImp createThGattCallback();

    public AbsBleComm() {
        final Handler handler = new Handler(Looper.getMainLooper());
        // serviceUUID and characteristicUUID are called from this constructor, before subclass
        // field initializers run, so they must return values that do not depend on subclass
        // fields.
        controllerComm = new ControllerComm(handler, serviceUUID(), characteristicUUID());
    }

    /**
     * With 5, the sixth consecutive retried failure triggers a GATT event reset.
     */
    protected int maxFailTimes() {
        return 5;
    }

    @Override
    public void addControllers(AbsSingleController... controllers) {
        // Appends without sending; the commands go out on the next call to next.
        this.controllers.addAll(Arrays.asList(controllers));
    }

    @Override
    public void clearControllers() {
        controllers.clear();
        // Cancels the timeout too, so no timeout event arrives for a command that was already
        // dropped.
        controllerComm.cancelOvertime();
    }

    @Override
    public boolean connectBle(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        // A new GATT callback is created on every connect; a null device returns false without
        // calling BleController.
        return BleController.getInstance().connect(device, createThGattCallback(), false);
    }

    @Override
    public void controllerEvent(AbsControllerEvent event) {
        final boolean success = event.getResult();
        final boolean write = event.getWrite();
        final byte proType = event.getProType();
        final byte commandType = event.getCommandType();
        final boolean commandRetry = event.getCommandRetry();

        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsBleComm", "controllerEvent() proType = " + BleUtil.byteToHex(proType) + " ; commandType = " + BleUtil.byteToHex(commandType)
                    + " ; commandRetry = " + commandRetry
                    + " ; write = " + write + " ; result = " + success);
        }

        // Success resets the counter. A failed retried command counts up, and past maxFailTimes
        // the counter resets, the GATT events are reset and nothing more is sent from this call.
        if (success) {
            commFailTimes = 0;
        } else {
            if (commandRetry) {
                commFailTimes++;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsBleComm", "commFailTimes = " + commFailTimes);
                }
                if (commFailTimes > maxFailTimes()) {
                    commFailTimes = 0;
                    BleController.getInstance().resetGattEvents();
                    return;
                }
            }
        }
        // A failure that will not be retried drops the head, but only if it is the command the
        // event reports, so a late event cannot remove a different command.
        if (!success && !commandRetry) {
            IController controller = controllers.peek();
            if (controller != null) {
                if (controller.isSameController(proType, commandType)) {
                    controllers.remove(controller);
                }
            }
        }
        // After a retried failure the head is still queued, so this resends it; after success or a
        // drop it sends whatever is now at the head.
        next();
    }

    @Override
    public void next() {
        if (controllers.isEmpty()) {
            controllerComm.cancelOvertime();
            return;
        }
        // While disconnected the queue is kept and sending waits for a later call.
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        IController controller = controllers.peek();
        if (controller == null) {
            controllerComm.cancelOvertime();
        } else {
            controllerComm.sendController(controller);
        }
    }

    @Override
    public boolean parse(String serviceUuidStr, String characteristicStr, byte[] value) {
        // The first two bytes are matched against the head command, so shorter packets are never
        // claimed.
        if (value == null || value.length < 2) {
            return false;
        }
        if (controllers.isEmpty()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AbsBleComm", "parse() controllers.isEmpty()");
            }
            return false;
        }
        IController controller = controllers.peek();
        if (controller == null) {
            return false;
        }
        final boolean isSameController = controller.isSameController(value[0], value[1]);
        if (isSameController) {
            // onResult returning false means the command expects more packets, so it stays at the
            // head; the packet counts as handled either way.
            final boolean completed = controller.onResult(true, value);
            if (completed) {
                controllers.remove(controller);
            }
            return true;
        }
        return false;
    }

    @Override
    public void startController(AbsSingleController... controllers) {
        // Replaces all pending commands and starts the first one straight away.
        this.controllers.clear();
        this.controllers.addAll(Arrays.asList(controllers));
        next();
    }

    @Override
    public void startExtControllers(boolean next, AbsSingleController... controllers) {
        // true first clears the queue and its timeout; false appends after the pending commands.
        if (next) {
            clearControllers();
        }
        this.controllers.addAll(Arrays.asList(controllers));
        next();
    }

    @Override
    public boolean connectBle(String address) {
        // The address is resolved to a device first; a null device gives false.
        return connectBle(BleController.getInstance().getRemoteDevice(address));
    }
}

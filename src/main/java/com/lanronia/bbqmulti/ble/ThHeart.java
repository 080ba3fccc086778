/*
 * Serialises command exchanges on the notify characteristic and keeps a heartbeat running between
 * them. startController replaces any pending batch. next then sends the queue head, or falls back
 * to the heartbeat when the queue is empty. Replies starting 0xAA go to the heartbeat controller,
 * and replies starting 0x33 go to the queue head, which is removed once it reports it is done.
 * ThDataComm feeds each command outcome back through controllerEvent, which counts failures and
 * advances the queue.
 */
package com.lanronia.bbqmulti.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsControllerEvent;
import com.lanronia.base2newth.AbsHeartComm;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.base2newth.IController;
import com.lanronia.base2newth.IControllerComm;
import com.lanronia.bbqmulti.ble.controller.ControllerHeart;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ThHeart extends AbsHeartComm implements IControllerComm {
    private static final String TAG = "ThHeart";
    private static final UUID SERVICE_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2012");
    /**
     * Pending commands, head first. Only the head is sent, matched against replies or failed on
     * timeout.
     */
    private final ConcurrentLinkedQueue<IController> controllerQueue = new ConcurrentLinkedQueue<>();
    private ControllerHeart heartController;
    /**
     * Consecutive failures of retryable commands; any successful event resets it to zero.
     */
    private int commFailCount;

    protected ThHeart() {
    }

    @Override
    protected byte[] getHeartPayload() {
        // Created on the first heartbeat and reused, so handleResult can route 0xAA replies to it.
        // Until then, such replies are acknowledged without a receiver.
        if (heartController == null) {
            heartController = new ControllerHeart();
        }
        return heartController.getValue();
    }

    @Override
    public UUID characteristicUUID() {
        return CHARACTERISTIC_UUID;
    }

    @Override
    public void clearControllers() {
        controllerQueue.clear();
        startHeart();
    }

    @Override
    public void controllerEvent(AbsControllerEvent event) {
        boolean result = event.getResult();
        boolean write = event.getWrite();
        byte proType = event.getProType();
        byte commandType = event.getCommandType();
        boolean commandRetry = event.getCommandRetry();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "controllerEvent() proType = " + BleUtil.byteToHex(proType)
                    + " ; commandType = " + BleUtil.byteToHex(commandType)
                    + " ; commandRetry = " + commandRetry
                    + " ; write = " + write + " ; result = " + result);
        }

        // With the limit of 5, the sixth consecutive retryable failure resets the counter and the
        // GATT event state and returns without calling next.
        if (result) {
            commFailCount = 0;
        } else if (commandRetry) {
            commFailCount++;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "commFailTimes = " + commFailCount);
            }
            if (commFailCount > getMaxCommFailTimes()) {
                commFailCount = 0;
                BleController.getInstance().resetGattEvents();
                return;
            }
        }

        // A failure that will not be retried removes the head, but only if the head is the command
        // the event refers to, so an event for a different command leaves the head in place.
        if (!result && !commandRetry) {
            IController controller = controllerQueue.peek();
            if (controller != null && controller.isSameController(proType, commandType)) {
                controllerQueue.remove(controller);
            }
        }

        next();
    }

    /**
     * On timeout, the head is failed through its own onResult, but only when its protocol and
     * command bytes match the timed-out ones.
     */
    @Override
    protected void onOvertime(byte proType, byte commandType) {
        IController controller = controllerQueue.peek();
        if (controller != null && controller.getProType() == proType && controller.getCommandType() == commandType) {
            controller.onResult(false, null);
        }
    }

    @Override
    protected boolean isHeartEnabled() {
        boolean inOta = ThBle.getInstance().inOta();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "isCanSendHeart() inOta = " + inOta);
        }
        return !inOta;
    }

    @Override
    public boolean isSelfComm(String serviceUUID, String characteristicUUID, byte[] value) {
        boolean sVal = "494e5445-4c4c-495f-524f-434b535f4857".equals(serviceUUID);
        if (!sVal) {
            return false;
        }
        boolean cVal = "494e5445-4c4c-495f-524f-434b535f2012".equals(characteristicUUID);
        if (!cVal) {
            return false;
        }
        // The two-byte minimum matters because handleResult reads value[0] and value[1] without
        // checking the length.
        return value != null && value.length >= 2 && (value[0] == -86 || value[0] == 51);
    }

    @Override
    public boolean parse(String serviceUUID, String characteristicUUID, byte[] value) {
        return handleResult(value);
    }

    @Override
    public UUID serviceUUID() {
        return SERVICE_UUID;
    }

    /**
     * Returns true when the frame was consumed. A 0x33 reply that arrives with an empty queue, or
     * whose bytes do not match the head, returns false. 0xAA replies always return true.
     */
    private boolean handleResult(byte[] value) {
        byte proType = value[0];
        byte commandType = value[1];

        if (proType == -86) {
            if (heartController != null) {
                heartController.onResult(true, value);
            }
            return true;
        }
        if (proType == 51) {
            IController controller = controllerQueue.peek();
            if (controller == null) {
                return false;
            }
            if (controller.isSameController(proType, commandType)) {
                boolean removed = controller.onResult(true, value);
                if (removed) {
                    controllerQueue.remove(controller);
                }
                return true;
            }
        }
        return false;
    }

    private void next() {
        if (controllerQueue.isEmpty()) {
            startHeart();
            return;
        }
        // With a non-empty queue but no connection, nothing is sent and the heartbeat is not
        // restarted.
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        IController controller = controllerQueue.peek();
        if (controller == null) {
            startHeart();
            return;
        }
        sendController(controller);
    }

    @Override
    public void startController(AbsSingleController... singleControllers) {
        // Clearing first means a new batch discards any commands still waiting from the previous
        // one.
        controllerQueue.clear();
        controllerQueue.addAll(Arrays.asList(singleControllers));
        next();
    }

    protected int getMaxCommFailTimes() {
        return 5;
    }

    @Override
    public int parsePriority() {
        return 1;
    }
}

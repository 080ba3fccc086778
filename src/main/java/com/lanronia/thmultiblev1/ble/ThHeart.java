/*
 * Runs a command queue and a heartbeat over one GATT characteristic. startController replaces the
 * queue, and next() sends its head or falls back to the heartbeat when the queue is empty.
 * controllerEvent handles each send outcome: it counts retried failures, drops a head that failed
 * without retry, and then calls next() again. Replies arriving through parse are routed by their
 * first byte: 0xAA goes to the heartbeat controller and 0x33 goes to the queue head, which is
 * removed once its onResult returns true. The queue is the state these paths share.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2newth.AbsControllerEvent;
import com.lanronia.base2newth.AbsHeartComm;
import com.lanronia.base2newth.AbsSingleController;
import com.lanronia.base2newth.IController;
import com.lanronia.base2newth.IControllerComm;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ThHeart extends AbsHeartComm implements IControllerComm {

    private final static UUID serviceUuid =
            UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private final static UUID characteristicUuid =
            UUID.fromString("494e5445-4c4c-495f-524f-434b535f2012");
    /**
     * The head is the controller currently in flight. Replies, timeouts and failures are only ever
     * matched against the head.
     */
    private ConcurrentLinkedQueue<IController> controllerQueue = new ConcurrentLinkedQueue<>();
    /**
     * Counts consecutive failures that carried the retry flag. It is reset by any success or when
     * the limit is exceeded.
     */
    private int commFailTimes;
    /**
     * Created lazily in getHeartPayload, so it stays null until the first heartbeat payload is
     * built.
     */
    private ControllerHeart controllerHeart;


    // 0xAA answers the heart controller, 0x33 answers the queued controller
    private boolean dispatchResult(byte[] value) {
        // Reads two bytes unchecked. isSelfComm accepts only values of length two or more.
        byte proType = value[0];
        byte commandType = value[1];
        if (proType == (byte) 0xAA) {
            AbsSingleController controller = controllerHeart;
            if (controller != null) {
                controller.onResult(true, value);
            }
            // The reply counts as consumed even when controllerHeart is still null and nobody
            // receives it.
            return true;
        }
        if (proType == (byte) 0x33) {
            IController controller = controllerQueue.peek();
            // A 0x33 reply that does not match the head falls through to false and is not
            // consumed.
            if (controller != null && controller.isSameController(proType, commandType)) {
                // When onResult returns false, the controller stays at the head, so the next
                // matching reply goes to it again.
                if (controller.onResult(true, value)) {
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
        // While disconnected, nothing is sent and the queue is kept intact for a later call.
        if (!BleController.getInstance().isConnected()) return;
        IController controller = controllerQueue.peek();
        if (controller == null) {
            startHeart();
            return;
        }
        sendController(controller);
    }

    @Override
    protected boolean isHeartEnabled() {
        boolean in = ThBle.instance.inOta();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThHeart", "isCanSendHeart() inOta = " + in);
        }
        // Heartbeats are suppressed during an update. ThOta.inOta also switches memory verbose
        // mode as a side effect of this check.
        return !in;
    }

    @Override
    protected byte[] getHeartPayload() {
        if (controllerHeart == null) controllerHeart = new ControllerHeart();
        return controllerHeart.getValue();
    }

    @Override
    protected void onOvertime(byte proType, byte commandType) {
        IController controller = controllerQueue.peek();
        // Only the head is told of the timeout. It is not removed here.
        if (controller != null && controller.getProType() == proType && controller.getCommandType() == commandType) {
            controller.onResult(false, null);
        }
    }

    protected int getMaxCommFailTimes() {
        // With a limit of 5, counts 1 to 5 pass. The sixth consecutive retried failure makes 6 > 5
        // and triggers the GATT reset.
        return 5;
    }

    @Override
    public void clearControllers() {
        // Dropping all queued commands returns the link to heartbeat-only traffic.
        controllerQueue.clear();
        startHeart();
    }

    @Override
    public void startController(AbsSingleController... controllers) {
        // Replaces rather than appends, so any command still queued from an earlier call is
        // discarded.
        controllerQueue.clear();
        controllerQueue.addAll(Arrays.asList(controllers));
        next();
    }

    @Override
    public UUID serviceUUID() {
        return serviceUuid;
    }

    @Override
    public UUID characteristicUUID() {
        return characteristicUuid;
    }

    @Override
    public boolean isSelfComm(String serviceUUID, String characteristicUUID, byte[] value) {
        // UUID.toString yields lowercase hex, so the caller's strings must be lowercase to match.
        if (!serviceUuid.toString().equals(serviceUUID)) return false;
        if (!characteristicUuid.toString().equals(characteristicUUID)) return false;
        return value != null && value.length >= 2 &&(value[0]==(byte) 0xAA ||value[0]==(byte) 0x33);
    }

    @Override
    public boolean parse(String serviceUUID, String characteristicUUID, byte[] value) {
        return dispatchResult(value);
    }

    @Override
    public int parsePriority() {
        // Numerically lower than ThNotifyComm's 3, which listens on the same characteristic.
        return 1;
    }

    @Override
    public void controllerEvent(AbsControllerEvent event) {
        boolean result = event.getResult();
        boolean write = event.getWrite();
        byte proType = event.getProType();
        byte commandType = event.getCommandType();
        boolean commandRetry = event.getCommandRetry();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThHeart", "controllerEvent()" + " proType = " + BleUtil.byteToHex(proType) + " ; commandType = " + BleUtil.byteToHex(commandType)
                    + " ; commandRetry = " + commandRetry + " ; write = " + write + " ; result = " + result);
        }
        if (result) {
            // A success clears the streak but does not dequeue; dequeuing happens in
            // dispatchResult once onResult returns true.
            commFailTimes = 0;
        } else if (commandRetry) {
            commFailTimes++;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ThHeart", "commFailTimes = " + commFailTimes);
            }
            if (commFailTimes > getMaxCommFailTimes()) {
                commFailTimes = 0;
                // Returns without calling next(), so the queue is neither advanced nor resent
                // after the reset.
                BleController.getInstance().resetGattEvents();
                return;
            }
        }
        // A final failure without retry drops the matching head, so the following next() sends the
        // command after it.
        if (!result && !commandRetry) {
            IController controller = controllerQueue.peek();
            if (controller != null && controller.isSameController(proType, commandType)) {
                controllerQueue.remove(controller);
            }
        }
        next();
    }
}

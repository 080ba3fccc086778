/*
 * Runs a queue of command controllers over one characteristic, and sends a heartbeat when the
 * queue is empty. startController replaces the queue and sends its head. Replies starting with
 * 0x33 go to the head controller, and replies starting with 0xAA go to the heartbeat controller.
 * Each controller's outcome comes back through controllerEvent, which counts retryable failures,
 * drops the head after a final failure and sends the next item. Once the queue empties, it falls
 * back to startHeart.
 */
package com.lanronia.thblev1.ble;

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

    private static final String TAG = "ThHeart";
    private static final UUID serviceUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID characteristicUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2012");
    /**
     * The head is the controller in flight. It stays queued until its onResult returns true or a
     * final failure removes it.
     */
    private ConcurrentLinkedQueue<IController> controllers = new ConcurrentLinkedQueue<>();
    private ControllerHeart heartController;
    /**
     * Counts retryable failures in a row; any success resets it to 0.
     */
    private int commFailCount;

    /**
     * Reads bytes[0] and bytes[1], so it needs at least two bytes, which isSelfComm checks. A 0x33
     * reply that does not match the head is not consumed.
     */
    private boolean dispatchResult(byte[] bytes) {
        byte commandType = bytes[0];
        byte proType = bytes[1];
        // 0xAA: heart response
        if (commandType == (byte) 0xAA) {
            // heartController is created lazily in getHeartPayload, so a heart reply that arrives
            // before the first payload is consumed but ignored.
            AbsSingleController heartController = this.heartController;
            if (heartController != null) {
                heartController.onResult(true, bytes);
            }
            return true;
        }
        // 0x33: response to a queued controller
        if (commandType == 0x33) {
            IController controller = controllers.peek();
            if (controller == null) {
                return false;
            }
            if (controller.isSameController(commandType, proType)) {
                if (controller.onResult(true, bytes)) {
                    controllers.remove(controller);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * While disconnected, the queue is kept and nothing is sent; a later controllerEvent or
     * startController tries again.
     */
    private void next() {
        if (controllers.isEmpty()) {
            startHeart();
            return;
        }
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        IController controller = controllers.peek();
        if (controller == null) {
            startHeart();
        } else {
            sendController(controller);
        }
    }

    @Override
    protected byte[] getHeartPayload() {
        if (heartController == null) {
            heartController = new ControllerHeart();
        }
        return heartController.getValue();
    }

    @Override
    public UUID characteristicUUID() {
        return characteristicUuid;
    }

    @Override
    public void clearControllers() {
        controllers.clear();
        startHeart();
    }

    @Override
    public void controllerEvent(AbsControllerEvent message) {
        boolean result = message.getResult();
        boolean writeMessage = message.getWrite();
        byte proType = message.getCommandType();
        byte commandType = message.getProType();
        boolean commandRetry = message.getCommandRetry();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "controllerEvent() proType = " + BleUtil.byteToHex(proType) + " ; " + "commandType = " + BleUtil.byteToHex(commandType) + " ; commandRetry = " + commandRetry + " ; write = " + writeMessage + " ; result = " + result);
        }
        if (result) {
            // Any success clears the failure streak, even one for a different controller.
            commFailCount = 0;
        } else {
            if (commandRetry) {
                commFailCount++;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "commFailTimes = " + commFailCount);
                }
                // With a limit of 5, the sixth retryable failure in a row resets the GATT events
                // and returns without sending anything.
                if (commFailCount > getMaxFailTimes()) {
                    commFailCount = 0;
                    BleController.getInstance().resetGattEvents();
                    return;
                }
            }
        }
        // A final failure drops the head only if it matches, so an event meant for another
        // controller cannot remove the current one.
        if (!result && !commandRetry) {
            IController controller = controllers.peek();
            if (controller != null && controller.isSameController(proType, commandType)) {
                controllers.remove(controller);
            }
        }
        // After a retryable failure the head is still queued, so next sends it again.
        next();
    }

    @Override
    protected void onOvertime(byte proType, byte commandType) {
        // On a timeout, only a matching head gets onResult with null bytes; all other controllers
        // are left alone.
        IController controller = controllers.peek();
        if (controller != null && controller.getProType() == proType && controller.getCommandType() == commandType) {
            controller.onResult(false, null);
        }
    }

    @Override
    protected boolean isHeartEnabled() {
        boolean inOta = ThBle.instance.inOta();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "isCanSendHeart() inOta = " + inOta);
        }
        // The heartbeat is paused while an OTA is in progress.
        return !inOta;
    }

    @Override
    public boolean isSelfComm(String serviceUuid, String characteristicUuid, byte[] bytes) {
        boolean isService = ThHeart.serviceUuid.toString().equals(serviceUuid);
        if (!isService) {
            return false;
        }
        boolean isCharacteristic = ThHeart.characteristicUuid.toString().equals(characteristicUuid);
        if (!isCharacteristic) {
            return false;
        }
        return bytes != null && bytes.length >= 2 && (bytes[0] == (byte) 0xAA || bytes[0] == 0x33);
    }

    @Override
    public boolean parse(String serviceUuid, String characteristicUuid, byte[] bytes) {
        return dispatchResult(bytes);
    }

    @Override
    public UUID serviceUUID() {
        return serviceUuid;
    }

    @Override
    public void startController(AbsSingleController... controllers) {
        // Replaces rather than appends, so any pending controllers are discarded.
        this.controllers.clear();
        this.controllers.addAll(Arrays.asList(controllers));
        next();
    }

    /**
     * Subclasses can override this to change the retry limit.
     */
    protected int getMaxFailTimes() {
        return 5;
    }

    @Override
    public int parsePriority() {
        return 1;
    }
}

/*
 * Sends one multi-packet controller at a time over a ControllerComm and steps it through its
 * packets as replies arrive. startMultiController replaces any current controller and sends its
 * current packet. parse feeds a reply with matching first two bytes to the controller, then either
 * sends the next packet or clears the controller once it has failed or finished. inMultiComm
 * reports whether a sequence is active.
 */
package com.lanronia.base2newth;

import android.os.Handler;
import android.os.Looper;

public abstract class AbsMultiBleComm implements IMultiBleComm {
    private ControllerComm comm;
    private AbsMultiController multiController;

    public AbsMultiBleComm() {
        Handler handler = new Handler(Looper.getMainLooper());
        comm = new ControllerComm(handler, serviceUUID(), characteristicUUID());
    }

    private void sendCurrent() {
        comm.cancelOvertime();
        comm.sendController(multiController);
    }

    @Override
    public void clearControllers() {
        comm.cancelOvertime();
        multiController = null;
    }

    @Override
    public void controllerEvent(AbsControllerEvent event) {
        byte proType = event.getCommandType();
        byte commandType = event.getProType();
        // 同一条指令
        if (multiController != null && multiController.isSameController(proType, commandType)) {
            clearControllers();
        }
    }

    @Override
    public boolean inMultiComm() {
        return multiController != null;
    }

    @Override
    public boolean isSelfComm(String device, String alias, byte[] bytes) {
        // Claims any packet longer than two bytes whose first byte is 0xa1, the pro type of
        // AbsMultiController.
        if (bytes != null && bytes.length > 2) {
            if (bytes[0] == (byte) 0xa1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean parse(String device, String alias, byte[] bytes) {
        if (bytes == null || bytes.length <= 2) {
            return false;
        }
        if (multiController == null) {
            return false;
        }
        if (multiController.isSameController(bytes[0], bytes[1])) {
            comm.cancelOvertime();
            multiController.onResult(true, bytes);
            if (multiController.isFailed()) {
                clearControllers();
                return true;
            }
            // getValue() now returns the packet at the advanced index, so this send delivers the
            // next packet, not the same one again.
            if (multiController.isInProgress()) {
                comm.sendController(multiController);
            } else {
                clearControllers();
            }
            return true;
        }
        return false;
    }

    @Override
    public void startMultiController(AbsMultiController controller) {
        multiController = controller;
        sendCurrent();
    }
}

/*
 * Singleton BleComm subclass that routes replies whose first byte is -94 or -95 to a single held
 * IController. A reply is matched to that controller by the type byte at index 1. The base class
 * drives the hooks: connection changes set or clear the address, readiness depends on a controller
 * being held, and timeouts or message failures report onResult(false, null) to the controller.
 */
package com.lanronia.temhum.controller.multiple;

import com.lanronia.ble.BleController;
import com.lanronia.temhum.controller.BleComm;
import com.lanronia.temhum.controller.IController;
import com.lanronia.temhum.controller.event.EventMsgFail;
import com.solritor.base2app.infra.LogInfra;

public final class BleMultipleComm extends BleComm {

    private static final String TAG = BleMultipleComm.class.getSimpleName();

    private IController controller;

    private void notifyFail(IController controller) {
        controller.onResult(false, null);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call.
     */
    private static class Builder {
        private static BleMultipleComm INSTANCE = new BleMultipleComm();
    }

    public static BleMultipleComm getInstance() {
        return Builder.INSTANCE;
    }

    @Override
    protected void onDisconnected() {
        setAddress(null);
        // Clearing the controller on disconnect makes isReady return false until one is held
        // again.
        controller = null;
    }

    @Override
    protected void onConnected() {
        String address = BleController.getInstance().getConnectedAddress();
        LogInfra.Log.i(TAG, "bleConnectSuc address = " + address);
        setAddress(address);
    }

    @Override
    protected boolean isReady() {
        return controller != null;
    }

    @Override
    protected boolean isResponse(byte resultType) {
        return -94 == resultType || -95 == resultType;
    }

    @Override
    protected void onOvertime(IController controller) {
        LogInfra.Log.i(TAG, "doOvertimeLogic()");
        notifyFail(controller);
    }

    @Override
    protected void handleResult(byte[] value) {
        if (controller == null) {
            LogInfra.Log.i(TAG, "comm controller is not found");
            return;
        }
        // Index 1 carries the command type, so the value needs at least two bytes. A reply for
        // another type is dropped rather than handed to the wrong controller.
        byte type = value[1];
        if (type != controller.getType()) {
            return;
        }
        controller.onResult(true, value);
    }

    @Override
    protected void onMsgFail(EventMsgFail event) {
        IController controller = event.iController;
        if (!controller.equals(this.controller)) {
            return;
        }
        // Single-package controllers get no failure callback from this path.
        if (controller.isSinglePackage()) {
            return;
        }
        LogInfra.Log.i(TAG, "onMsgFail()");
        notifyFail(controller);
    }

    private BleMultipleComm() {
    }

}

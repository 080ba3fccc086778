/*
 * Singleton BleComm subclass that sends one multi-package write command at a time and delivers its
 * single reply. bindController accepts only write controllers that are not single-package, stores
 * the controller and calls sendMsg. A reply with first byte -95 and a matching type at index 1
 * goes to onResult(true, value), and the controller is then released. Timeouts and message
 * failures report onResult(false, null), but only for the controller currently held.
 */
package com.lanronia.temhum.controller.multiple;

import androidx.annotation.NonNull;

import com.lanronia.ble.BleController;
import com.lanronia.temhum.controller.BleComm;
import com.lanronia.temhum.controller.IController;
import com.lanronia.temhum.controller.event.EventMsgFail;
import com.solritor.base2app.infra.LogInfra;

public final class BleMultipleOneWriteComm extends BleComm {

    private static final String TAG = BleMultipleOneWriteComm.class.getSimpleName();

    private IController controller;

    private void notifyFail(IController controller) {
        // The equals check stops a late timeout or failure for a released or replaced controller
        // from reporting a second result.
        if(controller.equals(this.controller)) {
            controller.onResult(false, null);
        }
    }

    private static class Builder {
        private static BleMultipleOneWriteComm INSTANCE = new BleMultipleOneWriteComm();
    }

    public static BleMultipleOneWriteComm getInstance() {
        return Builder.INSTANCE;
    }

    @Override
    protected void onDisconnected() {
        setAddress(null);
        controller = null;
    }

    @Override
    protected void onConnected() {
        String address = BleController.getInstance().getConnectedAddress();
        LogInfra.Log.i(TAG, "bleConnectSuc() address = " + address);
        setAddress(address);
    }

    @Override
    protected boolean isReady() {
        return controller != null;
    }

    @Override
    protected boolean isResponse(byte resultType) {
        return -95 == resultType;
    }

    @Override
    protected void onOvertime(IController controller) {
        LogInfra.Log.i(TAG, "doOvertimeLogic()");
        notifyFail(controller);
    }

    @Override
    protected void handleResult(byte[] value) {
        if (controller == null) {
            return;
        }
        byte type = value[1];
        if (controller.getType() != type) {
            return;
        }
        controller.onResult(true, value);
        // Releasing after the first match gives each bind at most one success; later replies of
        // that type are ignored until the next bindController.
        controller = null;
    }

    @Override
    protected void onMsgFail(EventMsgFail event) {
        IController controller = event.iController;
        if (!controller.equals(this.controller)) {
            return;
        }
        if (controller.isSinglePackage()) {
            return;
        }
        LogInfra.Log.i(TAG, "onMsgFail()");
        notifyFail(controller);
    }

    /**
     * Returns false without sending for single-package or non-write controllers. The field is set
     * before sendMsg so that the reply can find its controller.
     */
    public synchronized boolean bindController(@NonNull IController controller) {
        if (controller.isSinglePackage()) {
            return false;
        }
        if (!controller.isWrite()) {
            return false;
        }
        this.controller = controller;
        sendMsg(controller);
        return true;
    }

    private BleMultipleOneWriteComm() {
    }

}

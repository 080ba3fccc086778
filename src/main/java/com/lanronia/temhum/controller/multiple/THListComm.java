/*
 * Singleton BleComm subclass that carries the history-read requests of one THListController.
 * bindController stores the controller and sends its request. A reply with first byte -94 and the
 * controller's type at index 1 goes to onResult(true, value). Timeouts, message failures and
 * failCurrent report onResult(false, null) only when the failing controller is the one held. The
 * controller stays bound across replies until clearController is called.
 */
package com.lanronia.temhum.controller.multiple;

import androidx.annotation.NonNull;

import com.lanronia.ble.BleController;
import com.lanronia.temhum.controller.BleComm;
import com.lanronia.temhum.controller.IController;
import com.lanronia.temhum.controller.event.EventMsgFail;
import com.solritor.base2app.infra.LogInfra;

public final class THListComm extends BleComm {

    private static final String TAG = THListComm.class.getSimpleName();

    private THListController controller;

    private void notifyFail(IController controller) {
        if (controller.equals(this.controller)) {
            controller.onResult(false, null);
        }
    }

    private static class Builder {
        private static THListComm INSTANCE = new THListComm();
    }

    public static THListComm getInstance() {
        return Builder.INSTANCE;
    }

    @Override
    protected void onDisconnected() {
        // Only the address is dropped; the controller stays bound, so isReady can still return
        // true after a disconnect.
        setAddress(null);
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
        return -94 == resultType;
    }

    @Override
    protected void onOvertime(IController controller) {
        LogInfra.Log.i(TAG, "doOvertimeLogic()");
        notifyFail(controller);
    }

    @Override
    protected void handleResult(byte[] value) {
        if (controller == null) {
            LogInfra.Log.i(TAG, "THListComm controller is not found");
            return;
        }
        byte type = value[1];
        if (type != controller.getType()) {
            return;
        }
        controller.onResult(true, value);
    }

    @Override
    protected long getTimeoutMillis() {
        return super.getTimeoutMillis();
    }

    @Override
    protected void onMsgFail(EventMsgFail event) {
        IController controller = event.iController;
        LogInfra.Log.i(TAG, "onMsgFail()");
        notifyFail(controller);
    }

    public void clearController() {
        this.controller = null;
    }

    /**
     * Returns true after reporting failure for the bound controller, and false when none is bound.
     */
    public boolean failCurrent() {
        if (controller != null) {
            notifyFail(controller);
            return true;
        }
        return false;
    }

    /**
     * Always returns true. THListController calls this again for each retry and each next request,
     * replacing the field with itself and sending a fresh read.
     */
    public synchronized boolean bindController(@NonNull THListController controller) {
        this.controller = controller;
        sendMsg(controller);
        return true;
    }

}

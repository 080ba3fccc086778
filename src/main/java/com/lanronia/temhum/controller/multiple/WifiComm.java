/*
 * Singleton BleComm subclass that carries the packets of one WifiSettingsController.
 * bindController stores the controller and sends its current packet. A reply with first byte -95
 * and the controller's type at index 1 counts as a success only when byte 2 is 0. Timeouts and
 * message failures report failure only for the controller held. clearController unbinds it when
 * the sequence ends.
 */
package com.lanronia.temhum.controller.multiple;

import com.lanronia.ble.BleController;
import com.lanronia.temhum.controller.BleComm;
import com.lanronia.temhum.controller.IController;
import com.lanronia.temhum.controller.event.EventMsgFail;
import com.solritor.base2app.infra.LogInfra;

public final class WifiComm extends BleComm {

    private static final String TAG = WifiComm.class.getSimpleName();

    private  WifiSettingsController controller;

    private void notifyFail(IController controller) {
        if(controller.equals(this.controller)) {
            controller.onResult(false, null);
        }
    }

    private static class Builder {
        private static WifiComm INSTANCE = new WifiComm();
    }

    public static WifiComm getInstance() {
        return Builder.INSTANCE;
    }

    @Override
    protected void onDisconnected() {
        // Only the address is dropped here; the controller stays bound across a disconnect.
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
        return -95 == resultType;
    }

    @Override
    protected void onOvertime( IController controller) {
        LogInfra.Log.i(TAG, "doOvertimeLogic()");
        notifyFail(controller);
    }

    @Override
    protected void handleResult(byte[] value) {
        if (controller == null) {
            LogInfra.Log.i(TAG, "WifiSetting controller is not found");
            return;
        }
        byte type = value[1];
        if (type != controller.getType()) {
            return;
        }
        // Byte 2 is the device status. Any nonzero value is reported as onResult(false, null)
        // instead of delivering the reply.
        boolean success = value[2] == 0x00;
        if (success) {
            controller.onResult(true, value);
        } else {
            controller.onResult(false, null);
        }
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
     * Called once per packet: WifiSettingsController rebinds itself after each success with
     * packetPos already advanced.
     */
    public synchronized boolean bindController(WifiSettingsController controller) {
        this.controller = controller;
        sendMsg(controller);
        return true;
    }

}

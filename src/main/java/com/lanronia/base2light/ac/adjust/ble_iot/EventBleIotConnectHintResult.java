/*
 * Carries a connect result to the hint dialog. true hides it and false shows the disconnected
 * state; the value stays false until setSuccess is called.
 */
package com.lanronia.base2light.ac.adjust.ble_iot;

public class EventBleIotConnectHintResult {


    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

/*
 * Timeout task that HeartComm arms after each send; when it fires, it posts the last stored type
 * and command as EventOvertime.
 */
package com.lanronia.h5074.ble.comm.heart;

import com.lanronia.base2home.util.CaughtRunnable;

class RunnableOvertime extends CaughtRunnable {
    private byte proType;
    private byte proCommandType;

    @Override
    protected void execute() {
        EventOvertime.post(proType, proCommandType);
    }

    /**
     * Compares against the bytes set by the last update; before any update, both fields are zero.
     */
    public boolean matches(byte proType, byte proCommandType) {
        return this.proType == proType && this.proCommandType == proCommandType;
    }

    public void update(byte proType, byte proCommandType) {
        this.proType = proType;
        this.proCommandType = proCommandType;
    }
}

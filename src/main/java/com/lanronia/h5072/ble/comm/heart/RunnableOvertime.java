/*
 * Timeout task holding the command it guards: setCommand retargets it before each send, matches
 * compares both bytes, and running it posts EventOvertime for that command. Both bytes start at 0.
 */
package com.lanronia.h5072.ble.comm.heart;

import com.lanronia.base2home.util.CaughtRunnable;

class RunnableOvertime extends CaughtRunnable {
    private byte proType;
    private byte proCommandType;

    @Override
    protected void execute() {
        EventOvertime.post(proType, proCommandType);
    }

    public boolean matches(byte proType, byte proCommandType) {
        return this.proType == proType && this.proCommandType == proCommandType;
    }

    public void setCommand(byte proType, byte proCommandType) {
        this.proType = proType;
        this.proCommandType = proCommandType;
    }
}

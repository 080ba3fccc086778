/*
 * Carries the type and command bytes of a command whose reply did not arrive in time;
 * RunnableOvertime posts it, and HeartController handles it by offering it to each parser.
 */
package com.lanronia.h5072.ble.comm.heart;

import org.greenrobot.eventbus.EventBus;

class EventOvertime {
    private byte proType;
    private byte proCommandType;

    private EventOvertime(byte proType, byte proCommandType) {
        this.proType = proType;
        this.proCommandType = proCommandType;
    }

    static void post(byte proType, byte proCommandType) {
        EventBus.getDefault().post(new EventOvertime(proType, proCommandType));
    }

    byte getProCommandType() {
        return proCommandType;
    }

    public byte getProType() {
        return proType;
    }
}

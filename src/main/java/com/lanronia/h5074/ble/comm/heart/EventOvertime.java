/*
 * Reports that no reply came back in time for the command identified by a type byte and a command
 * byte; HeartController subscribes to it and passes both bytes to each parser's tryMatch.
 */
package com.lanronia.h5074.ble.comm.heart;

import org.greenrobot.eventbus.EventBus;

class EventOvertime {
    private byte proType;
    private byte proCommandType;

    private EventOvertime(byte proType, byte proCommandType) {
        this.proType = proType;
        this.proCommandType = proCommandType;
    }

    /**
     * Called from RunnableOvertime when the delayed timeout fires.
     */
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

/*
 * Common fields for results posted on the event bus: the command and protocol type that produced
 * the result, whether the request was a write, whether real data is attached (false for empty
 * failure posts), and a notify flag that each subclass sets in its constructor.
 */
package com.lanronia.h5074.ble.controller;

public abstract class AbsControllerEvent {

    private byte commandType;
    private byte proType;
    private boolean withData;
    private boolean write;
    private boolean notify;

    AbsControllerEvent(boolean withData, boolean write, byte commandType, byte proType, boolean notify) {
        this.withData = withData;
        this.write = write;
        this.proType = proType;
        this.commandType = commandType;
        this.notify = notify;
    }

    public boolean isNotify() {
        return notify;
    }

    public byte getProType() {
        return proType;
    }

    public byte getCommandType() {
        return commandType;
    }

    public boolean isWithData() {
        return withData;
    }

    public boolean isWrite() {
        return write;
    }
}

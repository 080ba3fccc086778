/*
 * Header fields shared by each event class here: whether a value came back (withResult false marks
 * a failure), the direction, the protocol and command bytes, and whether the event answers a
 * request. The constructor is package-private, so only classes in this package can extend it.
 */
package com.lanronia.h5072.ble.controller;

public abstract class AbsControllerEvent {
    private byte proType;
    private byte commandType;
    private boolean write;
    private boolean reply;
    private boolean withResult;

    AbsControllerEvent(boolean withResult, boolean write, byte proType, byte commandType, boolean reply) {
        this.withResult = withResult;
        this.write = write;
        this.proType = proType;
        this.commandType = commandType;
        this.reply = reply;
    }

    public boolean hasResult() {
        return withResult;
    }

    public byte getProType() {
        return proType;
    }

    public byte getCommandType() {
        return commandType;
    }

    public boolean isReply() {
        return reply;
    }

    public boolean isWrite() {
        return write;
    }
}

/*
 * Base for the events the controllers post: it holds the protocol and command bytes, the write and
 * read flags, and whether the event carries data.
 */
package com.lanronia.base2light.ble.controller;

public abstract class AbsControllerEvent {
    private boolean write;
    private boolean read;
    private boolean withData;
    public String label;
    private byte proType;
    private byte commandType;

    protected AbsControllerEvent(boolean withData, boolean write, byte proType, byte commandType, boolean read) {
        this.withData = withData;
        this.write = write;
        this.proType = proType;
        this.commandType = commandType;
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }

    public byte getProType() {
        return proType;
    }

    /**
     * Returns the same value as getCommandType.
     */
    public byte getCommandType2() {
        return commandType;
    }

    public boolean hasData() {
        return withData;
    }

    /** The light modules ask for the result under these names too; it is hasData. */
    public boolean isResult() {
        return withData;
    }

    /**
     * Reports withData, just as hasData and isResult do.
     */
    public boolean isSuccess() {
        return withData;
    }

    public byte getCommandType() {
        return commandType;
    }

    public boolean isWrite() {
        return write;
    }

    /**
     * read is the only flag that can change after construction; the subclasses here start it as
     * the inverse of write.
     */
    public void setRead(boolean read) {
        this.read = read;
    }
}

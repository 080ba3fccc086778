/*
 * Immutable outcome of one controller exchange. It holds whether the exchange succeeded, whether
 * it was a write, its two type bytes, and whether the command should be retried. AbsBleComm and
 * AbsMultiBleComm read it in controllerEvent.
 */
package com.lanronia.base2newth;

public abstract class AbsControllerEvent {
    private boolean result;
    private boolean write;
    private byte proType;
    private byte commandType;
    private boolean commandRetry;

    public boolean getCommandRetry() {
        return commandRetry;
    }

    public byte getProType() {
        return proType;
    }

    public byte getCommandType() {
        return commandType;
    }

    public boolean getResult() {
        return result;
    }

    public boolean getWrite() {
        return write;
    }

    protected AbsControllerEvent(boolean result, boolean write, byte proType, byte commandType, boolean commandRetry) {
        this.result = result;
        this.write = write;
        this.proType = proType;
        this.commandType = commandType;
        this.commandRetry = commandRetry;
    }
}

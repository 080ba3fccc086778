/*
 * Holds an ordered list of packets, sent one per reply under pro type 0xa1. state starts at 1 (in
 * progress). It moves to 2 on failure, or to 3 after the last packet is acknowledged, when
 * onSuccess is called. index points at the packet that getValue returns.
 */
package com.lanronia.base2newth;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsMultiController implements IController {
    protected List<byte[]> packets = new ArrayList<>();
    private int index = 0;
    private int state = 1;

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        return true;
    }

    @Override
    public boolean isSinglePackage() {
        return false;
    }

    @Override
    public byte[] getValue() {
        int size = packets.size();
        // An empty list or an index past the end yields null.
        if (index < 0 || index >= size) {
            return null;
        }
        return packets.get(index);
    }

    @Override
    public boolean isSameController(byte proType, byte commandType) {
        return getProType() == proType && getCommandType() == commandType;
    }

    protected abstract void onSuccess();

    protected abstract void onFailed();

    @Override
    public boolean isWrite() {
        return true;
    }

    @Override
    public byte getProType() {
        return (byte) 0xa1;
    }

    @Override
    public boolean onResult(boolean write, byte[] bytes) {
        if (state == 2) {
            return true;
        }
        if (!(write && bytes != null && bytes.length > 2)) {
            state = 2;
            onFailed();
            return true;
        }
        // Byte 2 is the status; zero acknowledges the current packet. With three packets, the acks
        // at index 0 and 1 advance the index; the ack at index 2 meets index >= size - 1 and
        // succeeds.
        byte result = bytes[2];
        if (result == 0) {
            int size = packets.size();
            if (index >= size - 1) {
                state = 3;
                onSuccess();
            } else {
                state = 1;
                index++;
            }
        } else {
            state = 2;
            onFailed();
        }
        return true;
    }

    public boolean isInProgress() {
        return state == 1;
    }

    public boolean isFailed() {
        return state == 2;
    }
}

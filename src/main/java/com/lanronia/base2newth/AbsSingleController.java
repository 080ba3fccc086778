/*
 * Base for a controller that sends one packet and handles one reply, either a write under pro type
 * 0x33 or a read under 0xaa, chosen at construction. getValue builds the packet with
 * BleUtil.buildPacket from the type bytes and the read or write payload. onResult passes a write's
 * status byte to onWriteResult, or a read's data bytes to parseValidBytes. AbsBleComm drops the
 * controller from its queue when onResult returns true.
 */
package com.lanronia.base2newth;

import com.lanronia.base2home.pact.BleUtil;
import com.solritor.base2app.infra.LogInfra;

public abstract class AbsSingleController implements IController {
    private boolean write;

    @Override
    public boolean isWrite() {
        return write;
    }

    public AbsSingleController(boolean write) {
        this.write = write;
    }

    @Override
    public boolean isSinglePackage() {
        return true;
    }

    @Override
    public byte getProType() {
        return isWrite() ? (byte) 0x33 : (byte) 0xaa;
    }

    protected byte[] getReadPayload() {
        return null;
    }

    protected abstract byte[] getWritePayload();

    @Override
    public byte[] getValue() {
        if (isWrite()) {
            return buildWriteValue();
        }
        return buildReadValue();
    }

    protected byte[] buildReadValue() {
        return BleUtil.buildPacket(getProType(), getCommandType(), getReadPayload());
    }

    protected byte[] buildWriteValue() {
        return BleUtil.buildPacket(getProType(), getCommandType(), getWritePayload());
    }

    @Override
    public boolean onResult(boolean write, byte[] bytes) {
        // A reply needs more than two bytes and a true write flag; anything else calls onFailed
        // and returns false.
        if (write && bytes != null && bytes.length > 2) {
            if (isWrite()) {
                byte result = bytes[2];
                return onWriteResult(result == 0);
            } else {
                int len = bytes.length;
                // Copies at most 17 data bytes after the two type bytes into a zero-filled 17-byte
                // buffer. A 10-byte reply yields 8 bytes followed by 9 zeros, and a 20-byte reply
                // fills all 17.
                int validLen = Math.min(len - 2, 17);
                byte[] valid = new byte[17];
                System.arraycopy(bytes, 2, valid, 0, validLen);
                return parseValidBytes(valid);
            }
        } else {
            onFailed();
            return false;
        }
    }

    protected abstract boolean onWriteResult(boolean write);

    protected abstract void onFailed();

    @Override
    public boolean isSameController(byte proType, byte commandType) {
        boolean same = getProType() == proType && getCommandType() == commandType;
        if (LogInfra.openLog() && !same) {
            LogInfra.Log.i("AbsSingleController", "isSameController() proType = " + proType + " ; proCommandType = " + commandType + " ; getProType() = " + getProType() + " ; getCommandType() = " + getCommandType());
        }
        return same;
    }
}

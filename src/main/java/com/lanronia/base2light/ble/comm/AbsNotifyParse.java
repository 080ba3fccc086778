/*
 * Strips the type byte from an 18-byte payload and passes the remaining 17 bytes to onData.
 */
package com.lanronia.base2light.ble.comm;

public abstract class AbsNotifyParse {
    protected abstract byte getType();

    public final void handle(byte[] data) {
        byte[] newData = new byte[17];
        System.arraycopy(data, 1, newData, 0, 17);
        onData(newData);
    }

    protected abstract void onData(byte[] data);
}

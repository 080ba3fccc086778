/*
 * Accepts a notification frame only when its first byte equals the header from getPacketType (0xee
 * unless a subclass overrides it). It then hands the 18 bytes after that header to the first
 * parser from getParses whose type equals the first of those bytes.
 */
package com.lanronia.base2light.ble.comm;

import java.util.List;

public abstract class AbsNotify implements INotify {
    protected abstract List<AbsNotifyParse> getParses();

    @Override
    public void parse(byte[] value) {
        // Null values and frames shorter than 19 bytes are dropped before the header byte is read.
        if (null == value || value.length < 19) {
            return;
        }
        byte proType = value[0];
        byte packetType = getPacketType();
        if (packetType != proType) {
            return;
        }
        byte[] data = new byte[18];
        // Bytes 1 to 18 are kept, so in a 20-byte frame the last byte is dropped.
        System.arraycopy(value, 1, data, 0, 18);
        this.dispatch(data);
    }

    private void dispatch(byte[] data) {
        byte packetType = data[0];
        List<AbsNotifyParse> parses = getParses();
        if (null == parses) {
            return;
        }
        for (AbsNotifyParse parse : parses) {
            if (parse.getType() == packetType) {
                parse.handle(data);
                return;
            }
        }

    }

    protected byte getPacketType() {
        return (byte) 0xee;
    }
}

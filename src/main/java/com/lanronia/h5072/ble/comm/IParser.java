/*
 * Base for parsers keyed by a protocol type byte and a command type byte; handleIfMatch reacts to
 * a header alone.
 */
package com.lanronia.h5072.ble.comm;

public abstract class IParser {
    protected abstract byte getProType();
    protected abstract byte getCommandType();
    protected abstract void onParsed();
    protected abstract void onPayload(byte[] payload);

    // 通过判断指令的头来决定是否处理
    public boolean handleIfMatch(byte proType, byte commandType) {
        if (getProType() == proType && getCommandType() == commandType) {
            onParsed();
            return true;
        }
        return false;
    }

    public boolean parsePacket(byte[] packet) {
        if (packet != null && packet.length >= 2 && packet[0] == getProType() && packet[1] == getCommandType()) {
            // The payload is always 17 bytes: a 5-byte packet copies 3 bytes and leaves 14 zeros,
            // and bytes past index 18 are cut off.
            byte[] payload = new byte[17];
            System.arraycopy(packet, 2, payload, 0, Math.min(packet.length - 2, payload.length));
            onPayload(payload);
            return true;
        }
        return false;
    }
}

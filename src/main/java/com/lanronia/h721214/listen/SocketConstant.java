/*
 * Fixed two-byte marker arrays, one per message kind, shared by the socket code.
 */
package com.lanronia.h721214.listen;

public interface SocketConstant {
    byte[] HEART_BEAT_PACKET = {0x00, 0x05};
    byte[] VOICE_PACKAGE = {0x00, 0x09};
    byte[] BIND_CALL_ID = {0x00, 0x04};
    byte[] OFFLINE = {(byte) 00, (byte) 0xa0};
}

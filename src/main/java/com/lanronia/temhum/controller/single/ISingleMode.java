/*
 * Payload hooks for single-packet controllers; the base class wraps them with the header, type and
 * checksum.
 */
package com.lanronia.temhum.controller.single;

public interface ISingleMode {
    // 读指令携带的数据
    byte[] translateRead();
    // 写指令携带的数据，最多17字节
    byte[] translateWrite();
}

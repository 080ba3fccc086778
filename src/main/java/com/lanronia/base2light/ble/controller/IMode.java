/*
 * A mode that parses raw bytes and produces the bytes to write.
 */
package com.lanronia.base2light.ble.controller;

public interface IMode {
    void parse(byte[] original);

    byte[] getWriteBytes();
}

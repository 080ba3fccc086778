/*
 * Contract for a Bluetooth command: it supplies the bytes to send, parses replies, and identifies
 * itself by command and protocol type.
 */
package com.lanronia.base2light.ble.controller;

public interface IController {
    byte[] getValue();

    boolean isSinglePackage();

    boolean onResult(boolean write, byte[] data);

    boolean isWrite();

    boolean parseValidBytes(byte[] valid);

    byte getCommandType();

    byte getProType();

    boolean isSameController(byte commandType, byte proType);
}

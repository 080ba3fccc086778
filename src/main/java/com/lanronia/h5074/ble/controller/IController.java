/*
 * Contract for one device request: building its bytes, matching a reply by protocol and command
 * type, and parsing that reply.
 */
package com.lanronia.h5074.ble.controller;

public interface IController {
    boolean parseValidBytes(byte[] value);

    byte getCommandType();

    byte getProType();

    boolean isWrite();

    boolean onResult(boolean success, byte[] data);

    byte[] getValue();

    boolean isSameController(byte proType, byte commandType);

    boolean isSinglePackage();
}

/*
 * Contract for one BLE request: its type byte, the bytes to write, flags that steer how
 * BleSingleComm queues, parses and retries it, and the parse and result callbacks.
 */
package com.lanronia.tool.barbecue.ble.controller;

public interface IController {
    byte getTemType();

    byte[] getValue();

    boolean isSinglePackage();

    boolean isWrite();

    boolean isHeart();

    boolean needParse();

    boolean checkRetry();

    void parse(byte[] data);

    void onResult(boolean isSuccess, byte[] result);
}

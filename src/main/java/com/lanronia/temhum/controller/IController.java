/*
 * Contract for one device request: the bytes to send, how the reply is handled, and the flags that
 * steer sending.
 */
package com.lanronia.temhum.controller;

public interface IController {
    byte getType();

    byte[] getValue();

    void onResult(boolean success, byte[] value);

    void parse(byte[] value);

    boolean isWrite();

    boolean isSinglePackage();

    boolean needParse();

    boolean checkRetry();

    boolean isHeart();
}

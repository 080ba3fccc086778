/*
 * Contract between the transport and one request: getValue supplies the bytes to send,
 * isSameController matches a reply by its protocol and command bytes, and onResult hands the reply
 * back for parsing.
 */
package com.lanronia.h5072.ble.controller;

public interface IController {
    byte getProType();

    byte getCommandType();

    byte[] getValue();

    boolean isSameController(byte proType, byte commandType);

    boolean isSinglePackage();

    boolean isWrite();

    /**
     * @param success：  请求是否成功，返回false一定表示请求失败
     * @param value：    返回数据，可能为null即使success=true
     */
    boolean onResult(boolean success, byte[] value);

    boolean parseValidBytes(byte[] bytes);


}

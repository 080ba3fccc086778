package com.lanronia.socket.communication.model;

import androidx.annotation.Keep;

/**
 * A JSON command to a device on the socket: the device answers with a BaseResponse of the same
 * type and transaction.
 */
@Keep
public class BaseRequest<T> {
    public String transaction;
    public int type;
    public T data;
}

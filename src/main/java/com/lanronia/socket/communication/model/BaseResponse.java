package com.lanronia.socket.communication.model;

import androidx.annotation.Keep;

/**
 * A device's JSON answer to a BaseRequest. result 0 is success; -1 is set locally when no answer
 * came in time. data holds the answer's payload as JSON text; tag is the device's address.
 */
@Keep
public class BaseResponse {
    public String transaction;
    public int type;
    public int result;
    public String data;
    public String tag;
}

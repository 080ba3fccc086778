package com.solritor.base2app.network;

import com.solritor.base2app.KeepNoProguard;

/**
 * A server answer: the JSON's "status" and "message" (subclasses add "data"), and the request it
 * answers, which Network.IHCallBack attaches before posting the answer on the EventBus. Each
 * subclass reads it back through its own typed getRequest().
 */
@KeepNoProguard
public class BaseResponse {
    /**
     * The "status" that marks a successful answer.
     */
    public static final int STATUS_SUCCESS = 200;

    public int status;
    public String message;
    /**
     * The HTTP code of the answer, as text.
     */
    public transient String code;
    public transient BaseRequest request;

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }
}

package com.solritor.base2app.network;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

/**
 * A failed call, posted on the EventBus for the request it belongs to: a refusal by the server
 * (its "status" and "message"), an HTTP error, or no answer at all (isNetworkBroken).
 */
@KeepNoProguard
public class ErrorResponse {
    /**
     * The status of a call that got no answer (the network failed).
     */
    public static final int STATUS_NETWORK_BROKEN = -1;
    /**
     * The status (and HTTP code) with which the server refuses an invalid session.
     */
    public static final int STATUS_SESSION_INVALID = 401;

    public BaseRequest request;
    public int status;
    /**
     * The HTTP code, as text.
     */
    public String code;
    public String message;

    public ErrorResponse(BaseRequest request, int status, String code, String message) {
        this.request = request;
        this.status = status;
        this.code = code;
        this.message = message;
    }

    public boolean isNetworkBroken() {
        return status == STATUS_NETWORK_BROKEN;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseRequest> T getRequest() {
        return (T) request;
    }

    /**
     * Posted beside the ErrorResponse when the server refuses the session (errorType 1): the app
     * then drops its login data and opens the login tab.
     */
    @KeepNoProguard
    public static class SessionInvalidEvent {
        public static final int TYPE_SESSION_INVALID = 1;
        public int errorType;
        public String errorMsg;

        public SessionInvalidEvent(int errorType, String errorMsg) {
            this.errorType = errorType;
            this.errorMsg = errorMsg;
        }

        public static void sendSessionInvalidEvent(String errorMsg) {
            EventBus.getDefault().post(new SessionInvalidEvent(TYPE_SESSION_INVALID, errorMsg));
        }
    }
}

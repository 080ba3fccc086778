/*
 * Tracks one request sent to both the device (IOT) and the server; each side reports back through
 * onResponse, and OnResult fires once both have answered. State codes are 0 for no answer yet, 1
 * for success and 2 for failure. start must come first. Before it, or after the result is
 * delivered or reset is called, responses are ignored.
 */
package com.lanronia.h721214.adjust;

import com.solritor.base2app.KeepNoProguard;

public class SyncRequest {
    private int serverState = 0;
    private int iotState = 0;
    private boolean running;
    private OnResult onResult;

    private boolean hasBothStates() {
        return iotState != 0 && serverState != 0;
    }

    private Result computeResult() {
        // Once both states are nonzero, each is 1 or 2, so one of the four cases below always
        // matches; REQUESTING is only the fallback.
        if (iotState == 1 && serverState == 1) {
            return Result.ALL_SUC;
        }
        if (iotState == 2 && serverState == 2) {
            return Result.ALL_FAIL;
        }
        if (iotState == 1 && serverState == 2) {
            return Result.IOT_SUC;
        }
        if (iotState == 2 && serverState == 1) {
            return Result.SERVER_SUC;
        }

        return Result.REQUESTING;
    }

    void start(OnResult onResult) {
        serverState = 0;
        iotState = 0;
        running = true;
        this.onResult = onResult;
    }

    void reset() {
        serverState = 0;
        iotState = 0;
        running = false;
        onResult = null;

    }

    void onResponse(Type type, boolean success) {
        if (!running) {
            return;
        }
        if (Type.SERVER.equals(type)) {
            // A repeat answer from the same side before the other arrives simply overwrites the
            // earlier one.
            serverState = success ? 1 : 2;
        } else {
            iotState = success ? 1 : 2;
        }
        if (hasBothStates() && onResult != null) {
            // running is cleared before the callback, so later responses are ignored. For example,
            // IOT success followed by server failure yields IOT_SUC.
            running = false;
            onResult.onRequestComplete(computeResult());
        }
    }

    @KeepNoProguard
    public enum Type {IOT, SERVER}

    @KeepNoProguard
    public enum Result {
        /**
         * 正在请求
         */
        REQUESTING,
        /**
         * 两个都成功了
         */
        ALL_SUC,
        /**
         * 两个先后都失败了
         */
        ALL_FAIL,
        /**
         * IOT成功，Server失败
         */
        IOT_SUC,
        /**
         * Sever成功，IOT失败
         */
        SERVER_SUC
    }

    public interface OnResult {
        /**
         * 设备和服务器都有请求结果
         *
         * @param result {@link Result}
         */
        void onRequestComplete(Result result);
    }
}

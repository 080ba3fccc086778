/*
 * Error codes reported with write failures, each tied to a fixed int.
 */
package com.lanronia.h721214.communication;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public enum ErrorCode {

    WRITE_FAIL(0),
    DEFAULT(100),
    OTHER_LISTENING(101),
    CONNECT_NETWORK(102),
    DEVICE_CLOSE(103),
    DEVICE_UPGRADE(104),
    UUID_ERROR(105),

    AUDIO_ABANDON(1000),
    RECORD_CANNOT_USE(999);

    private int code;

    ErrorCode(int code) {
        this.code = code;
    }

    /**
     * Only 101 to 105 map to their own constants. Any other code becomes DEFAULT (100), including
     * 0, 999 and 1000, which belong to WRITE_FAIL, RECORD_CANNOT_USE and AUDIO_ABANDON. For
     * example, 104 gives DEVICE_UPGRADE and 7 gives DEFAULT.
     */
    public static ErrorCode getErrorCode(int code) {
        switch (code) {
            case 101:
                return OTHER_LISTENING;
            case 102:
                return CONNECT_NETWORK;
            case 103:
                return DEVICE_CLOSE;
            case 104:
                return DEVICE_UPGRADE;
            case 105:
                return UUID_ERROR;
            default:
                return DEFAULT;
        }
    }

    public int getCode() {
        return code;
    }
}

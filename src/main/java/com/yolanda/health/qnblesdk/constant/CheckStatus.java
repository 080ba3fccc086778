/*
 * Fixed table of status codes from 0 to 25, each pairing a number with a short lowercase message.
 */
package com.yolanda.health.qnblesdk.constant;

/**
 * The result of an SDK call or check: OK, or the reason it was refused, each with its code and
 * message as the callbacks hand them on.
 */
public enum CheckStatus {
    /**
     * The code is kept in its own field rather than taken from the ordinal, so reordering the
     * constants keeps each code. Here they run from 0 to 25 in declaration order, with OK alone at
     * 0.
     */
    OK(0, "success"),
    /**
     * By their names: 1 to 5 are set-up checks on the SDK itself and 6 a bad argument. 7 to 9
     * cover the phone's Bluetooth and location state, 10 and 11 a missing listener, and 12 to 16
     * device and connection states. 17 to 22 are user fields, and 23 to 25 are Wi-Fi parameters
     * and measuring.
     */
    ERROR_NOT_INIT_SDK(1, "not init sdk"),
    ERROR_INVALIDATE_APP_ID(2, "invalidate app id"),
    ERROR_PACKAGE_NAME(3, "package name"),
    ERROR_INIT_FILE(4, "init file"),
    ERROR_FIRST_DATA_FILE_URI(5, "first data file uri"),
    ERROR_ILLEGAL_ARGUMENT(6, "illegal argument"),
    ERROR_BLUETOOTH_UNSUPPORTED(7, "bluetooth unsupported"),
    ERROR_BLUETOOTH_CLOSED(8, "bluetooth closed"),
    ERROR_LOCATION_PERMISSION(9, "location permission"),
    ERROR_MISS_DISCOVERY_LISTENER(10, "miss discovery listener"),
    ERROR_MISS_DATA_LISTENER(11, "miss data listener"),
    ERROR_DEVICE_TYPE(12, "device type"),
    ERROR_REGISTER_DEVICE(13, "register device"),
    ERROR_CONNECT_WHEN_CONNECTING(14, "connect when connecting"),
    ERROR_CONNECT_WHEN_HAS_CONNECTED(15, "connect when has connected"),
    ERROR_BLE_CONNECT_OVERTIME(16, "ble connect overtime"),
    ERROR_USER_ID_EMPTY(17, "user id empty"),
    ERROR_USER_GENDER(18, "user gender"),
    ERROR_USER_HEIGHT(19, "user height"),
    ERROR_USER_BIRTHDAY(20, "user birthday"),
    ERROR_USER_ATHLETE_TYPE(21, "user athlete type"),
    ERROR_USER_SHAPE_GOAL_TYPE(22, "user shape goal type"),
    ERROR_WIFI_PARAMS(23, "wifi params"),
    ERROR_NOCOMPLETE_MEASURE(24, "nocomplete measure"),
    ERROR_NOSUPPORT_MODIFY(25, "nosupport modify");

    private final int code;
    private final String msg;

    CheckStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * The message is a fixed string, not a resource, so it does not change with the locale.
     */
    public String getMsg() {
        return msg;
    }
}

/*
 * Declares a fixed set of named constants in the listed order, with no fields or methods.
 */
package com.lanronia.ap.comm;

public enum Step {
    CONNECT,
    TRANSPORT,
    CONNECT_NETWORK,//连网
    DEVICE_CONNECT_NETWORK,//设备连网
    INITIALIZE,//初始化
    AP_DISCONNECT,
    CHANGE_WIFI_SUC,
    NOT_SAME_DEVICE,
    OTHER_BIND,
    INITIALIZE_FAIL,
    INITIALIZE_WAIT,
    IP_ADDRESS_EMPTY,
    PASSWORD_LONG,
}

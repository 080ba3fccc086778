/*
 * Connection states reported to listeners through IotConnectEvent.
 */
package com.lanronia.base2home.iot;

public enum ConnectType {
    disconnect, connected, connecting
}

/*
 * Four connection states that EventConnectType carries as its payload.
 */
package com.lanronia.tool.barbecue.ui;

public enum ConnectType {
    bleDisable,
    disconnect,
    oneWay,
    twoWay
}

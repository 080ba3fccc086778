/*
 * Four connection states: bleDisable, disconnect, oneWay and twoWay, in this order.
 */
package com.lanronia.bbqmulti.ui;

public enum ConnectType {
    bleDisable,
    disconnect,
    oneWay,
    twoWay;
}

/*
 * Four connection states, carried to subscribers by EventConnectType.
 */
package com.lanronia.pact_bbqv1.ui;

public enum ConnectType {
    bleDisable,disconnect,oneWay,twoWay;
}

/*
 * Event payload holding one public, mutable ConnectType value.
 */
package com.lanronia.bbqmulti.ui;

public class EventConnectType {
    public ConnectType type;

    public EventConnectType(ConnectType type) {
        this.type = type;
    }
}

/*
 * Event object that carries a single ConnectType value in a public field.
 */
package com.lanronia.pact_bbqv1.ui;

public class EventConnectType {
    public ConnectType type;

    public EventConnectType(ConnectType type) {
        this.type = type;
    }
}

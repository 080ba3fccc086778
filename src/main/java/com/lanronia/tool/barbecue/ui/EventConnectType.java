/*
 * Holder object carrying a single ConnectType in its public field.
 */
package com.lanronia.tool.barbecue.ui;

public class EventConnectType {
    public ConnectType connectType;
    public EventConnectType(ConnectType connectType) {
        this.connectType =  connectType;
    }
}

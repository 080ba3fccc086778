package com.lanronia.socket.communication.model;

/**
 * Posted when the socket to netAddress connects or drops.
 */
public class ConnectEvent {
    public ConnectType type;
    public String netAddress;

    public ConnectEvent(ConnectType type, String netAddress) {
        this.type = type;
        this.netAddress = netAddress;
    }
}

package com.lanronia.socket.communication.model;

/**
 * State of a socket to a device.
 */
public enum ConnectType {
    connected, disconect
}

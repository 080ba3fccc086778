/*
 * Holds the details of one call: remote address and port, a local address, a call id and a device
 * name. It exposes them through getters only, and nothing in the class assigns them.
 */
package com.lanronia.doorbell.push.model;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CallModel {
    private String ip;
    private int port;
    private String localIp;
    private String callId;
    private String deviceName;

    public String getCallId() {
        return callId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIp() {
        return ip;
    }

    public String getLocalIp() {
        return localIp;
    }

    public int getPort() {
        return port;
    }
}

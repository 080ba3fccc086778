/*
 * Value holder for one listen session's parameters: product and device ids, remote and local
 * address and port, topic and call id, all set by the constructor. isVaild reports whether any of
 * these is missing, and toString renders them on one line.
 */
package com.lanronia.h721214.listen;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class SocketInfo {
    public String sku;
    public String device;
    String ip;
    int port;
    String localIp;
    int localPort;
    public String topic;
    String ipAddress;
    private String callId;

    public SocketInfo(String sku, String device, String ip,
                      int port, String localIp, int localPort, String topic, String callId) {
        this.sku = sku;
        this.device = device;
        this.ip = ip;
        this.port = port;
        this.localIp = localIp;
        this.localPort = localPort;
        this.topic = topic;
        this.callId = callId;
    }

    String getCallId() {
        return callId;
    }

    /**
     * 是否无效
     */
    boolean isVaild() {
        // True means unusable: any of the six strings is null or empty, or either port is zero or
        // negative. E.g. port 0 with everything else set yields true, and ListenManager.start then
        // refuses the info.
        return TextUtils.isEmpty(sku) || TextUtils.isEmpty(device) || TextUtils.isEmpty(ip) || port <= 0
                || TextUtils.isEmpty(localIp) || localPort <= 0 || TextUtils.isEmpty(topic) || TextUtils.isEmpty(callId);
    }

    @NonNull
    @Override
    public String toString() {
        return "SocketInfo{" +
                "sku='" + sku + '\'' +
                ", device='" + device + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", localIp='" + localIp + '\'' +
                ", localPort=" + localPort +
                ", topic='" + topic + '\'' +
                ", callId='" + callId + '\'' +
                '}';
    }
}

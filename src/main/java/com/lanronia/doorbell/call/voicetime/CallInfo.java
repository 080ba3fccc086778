/*
 * Holds one call's device data plus the package-private address, port and call id that CallClient
 * connects with.
 */
package com.lanronia.doorbell.call.voicetime;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CallInfo {
    public String device;
    public String deviceName;
    public String sku;
    public String message;
    public long triggerTime;
    String port;
    String ip;
    String localIp;
    String callId;

    String missedMessage;
}

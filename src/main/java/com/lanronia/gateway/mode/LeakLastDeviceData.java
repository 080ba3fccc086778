/*
 * Last reported leak sensor state: read, gateway-online and online flags, all false by default,
 * plus a last time.
 */
package com.lanronia.gateway.mode;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class LeakLastDeviceData {
    public boolean read = false;
    public long lastTime;
    public boolean gwonline = false;
    public boolean online = false;
}

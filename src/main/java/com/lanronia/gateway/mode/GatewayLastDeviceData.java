/*
 * Last reported gateway state: an online flag, false by default, and a last time.
 */
package com.lanronia.gateway.mode;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class GatewayLastDeviceData {
    public boolean online = false;
    public long lastTime;
}

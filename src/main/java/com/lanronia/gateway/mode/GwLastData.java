/*
 * A gateway's last time and online flag, held as plain fields.
 */
package com.lanronia.gateway.mode;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class GwLastData {
    public long lastTime;
    public boolean online;
}

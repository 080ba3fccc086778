/*
 * One warning message entry, holding its text, its time and a read flag.
 */
package com.lanronia.gateway.mode;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class H5054Data {
    public boolean read;
    public long time;
    public String message;
}

/*
 * Holds one discovered device's network address and its info string.
 */
package com.lanronia.socket.search;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class BaseDevice {
    public String netAddress;
    public String info;
}

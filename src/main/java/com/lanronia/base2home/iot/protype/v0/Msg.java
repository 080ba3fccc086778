/*
 * Outer version-0 envelope: a protocol number plus the payload as a JSON string.
 */
package com.lanronia.base2home.iot.protype.v0;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Msg {
    public int proType;
    public String msg;
}

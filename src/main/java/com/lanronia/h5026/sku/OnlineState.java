/*
 * Online flag parsed from a device message; online() is true only for status 1.
 */
package com.lanronia.h5026.sku;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class OnlineState {
    private int status;//1在线 0离线


    public boolean online() {
        return status == 1;
    }

}

/*
 * Holds a search reply's sku, device and nested ip and port block; getIp and getPort return an
 * empty string and 0 when that block is null.
 */
package com.lanronia.socket.search;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class SearchReponse {
    private String sku;
    private String device;
    private IpInfo data;

    public boolean isSameDevice(String sku, String device) {
        // A null or empty stored sku or device never matches, even against an empty argument.
        return !TextUtils.isEmpty(this.sku) && this.sku.equals(sku) && !TextUtils.isEmpty(this.device) && this.device.equals(device);
    }

    public String getIp() {
        return data == null ? "" : data.ip;
    }

    public int getPort() {
        return data == null ? 0 : data.port;
    }


    @KeepNoProguard
    private static class IpInfo {
        private String ip;
        private int port;
    }
}

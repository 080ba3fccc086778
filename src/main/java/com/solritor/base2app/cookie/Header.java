/*
 * Persistent map of custom request headers, which HeaderInterceptor adds to every request after
 * the app headers. saveHeader stores a header and persists it right away. getToken extracts a
 * bearer token from the Authorization entry.
 */
package com.solritor.base2app.cookie;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class Header extends AbsConfig {

    private HashMap<String, String> headers;
    public Header() {
        headers = new HashMap<>();
    }

    public static Header read() {
        Header header = StorageInfra.get(Header.class);
        if (header == null) {
            header = new Header();
            header.writeDef();
        }
        return header;
    }

    /**
     * Returns the live map, so a caller's edits change this instance directly.
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }
    /**
     * Removes only the stored copy; this in-memory map is left as is.
     */
    public void clear() {
        StorageInfra.remove(Header.class);
    }

    @Override
    protected void initDefaultAttrs() {

    }

    public void saveHeader(String key,String value) {

        // Null or empty keys and values are dropped silently, so saveHeader cannot clear an entry.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }

        headers.put(key,value);
        writeDef();
    }

    public String getToken() {
        if (headers == null || headers.isEmpty()) {
            return null;
        }
        String result = headers.get("Authorization");
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // The prefix match is case-sensitive: "Bearer abc123" yields "abc123", while "bearer
        // abc123" or a bare token yields null.
        String bearer = "Bearer ";
        if (!result.startsWith(bearer)) {
            return null;
        }

        return result.substring(bearer.length());

    }
}

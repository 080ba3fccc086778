/*
 * Persistent store of cookies keyed by name, saved and loaded as a whole object through
 * StorageInfra. SaveCookieInterceptor reads it, passes each Set-Cookie header through
 * updateCookie, and writes it back. updateCookie changes only memory, so write() must follow for a
 * change to last.
 */
package com.solritor.base2app.cookie;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class Cookie extends AbsConfig {
    public HashMap<String, String> cookies;
    public String client;

    public Cookie() {
        cookies = new HashMap<>();
    }
    public static Cookie read() {
        // Falls back to an empty instance when nothing is stored, so callers never get null.
        Cookie cookie = StorageInfra.get(Cookie.class);
        if (cookie == null) {
            cookie = new Cookie();
        }
        return cookie;
    }

    public void write() {
        StorageInfra.put(this);
    }


    public void updateCookie(String cookie) {

        if (TextUtils.isEmpty(cookie)) {
            return;
        }

        // The key is the text before the first '=', and the whole raw header, attributes included,
        // is stored as the value. For example, "sid=abc; Path=/" is kept under "sid" and replaces
        // any earlier "sid" entry. A header without '=' is ignored.
        int i = cookie.indexOf("=");
        if (i == -1) {
            return;
        }
        String key = cookie.substring(0, i);
        addCookie(key,cookie);

    }

    @Override
    protected void initDefaultAttrs() {
        client = "";
    }

    private void addCookie(String key,String cookie) {
        cookies.put(key,cookie);
    }

    /**
     * Unlike updateCookie, this persists at once.
     */
    public void setClient(String client) {
        this.client = client;
        write();
    }

    public String getValueByKey(String key) {
        return cookies.get(key);
    }

    /**
     * Only the stored copy is removed; this instance keeps its map until read() is called again.
     */
    public void clearCookie() {
        StorageInfra.remove(Cookie.class);
    }
}

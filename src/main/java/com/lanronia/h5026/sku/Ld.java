/*
 * Online info from a device's last data: unread count and an online flag, with package-private
 * getters and setters for both.
 */
package com.lanronia.h5026.sku;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Ld {
    private int unreadNums;
    private boolean online;

    int getUnreadNums() {
        return unreadNums;
    }

    boolean isOnline() {
        return online;
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    void setUnreadNums(int unreadNums) {
        this.unreadNums = unreadNums;
    }
}

package com.lanronia.h502324.sku;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class LastDeviceData {

    /**
     * Shown as a badge on the list item; zero or less hides it.
     */
    private int unreadNums;
    private boolean gwonline;
    private boolean online;

    int getUnreadNums() {
        return unreadNums;
    }

    // The device counts as online when its gateway is online.
    boolean isOnline() {
        return gwonline;
    }

}

package com.lanronia.h721214.sku;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class LastDeviceData   {
    /**
     * Filled from JSON; shown as the unread badge count on the item.
     */
    private int unReadNums;

    int getUnreadNums() {
        return unReadNums;
    }
}

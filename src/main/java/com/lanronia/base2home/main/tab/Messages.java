/*
 * Holds one entry of a messages response: a title, an id, an icon, a Skip describing how to open
 * it, and a view type that separates section titles from rows.
 */
package com.lanronia.base2home.main.tab;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Messages {
    private String title;
    private String msgId;
    private Skip skipInfo;
    private String icon;
    private int viewType;

    public String getTitle() {
        return title;
    }

    public String getMsgId() {
        return msgId;
    }

    public Skip getSkipInfo() {
        return skipInfo;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * 1 for a section title, any other value for a message row.
     */
    public int getViewType() {
        return viewType;
    }
}

/*
 * Plain data holder with an int id, two strings, a Skip value and a boolean flag. Only the flag
 * has a setter, so this class offers no way to set the other four fields.
 */
package com.lanronia.base2home.main.user;

import com.lanronia.base2home.main.tab.Skip;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class SubVertical {
    private int entityId;
    private String icon;
    private boolean showFlag;
    private Skip skipInfo;
    private String title;

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public int getEntityId() {
        return entityId;
    }

    public String getIcon() {
        return icon;
    }

    public Skip getSkipInfo() {
        return skipInfo;
    }

    public String getTitle() {
        return title;
    }
}

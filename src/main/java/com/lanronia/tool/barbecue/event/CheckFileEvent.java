/*
 * Carries a single success flag, isSuc, set at construction.
 */
package com.lanronia.tool.barbecue.event;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CheckFileEvent {
     public boolean isSuc;
    public CheckFileEvent(boolean isSuc) {
        this.isSuc = isSuc;
    }
}

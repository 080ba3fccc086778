/*
 * Holds one success flag, set through the constructor and read from the public field.
 */
package com.solritor.lightbelt.update.event;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CheckFileEvent {
    public boolean isSuc;

    public CheckFileEvent(boolean isSuc) {
        this.isSuc = isSuc;
    }
}

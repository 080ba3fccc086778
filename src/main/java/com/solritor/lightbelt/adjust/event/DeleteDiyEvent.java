/*
 * Wraps a DiyInfo reference for subscribers. Unlike the other events here, it has a public
 * constructor and no sender method, so callers post it themselves.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.adjust.submode.diy.DiyInfo;

@KeepNoProguard
public class DeleteDiyEvent {

    public DiyInfo diyMode;

    public DeleteDiyEvent(DiyInfo diyMode){
        this.diyMode = diyMode;
    }
}

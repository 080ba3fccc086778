/*
 * Command result event that keeps the multi DIY model given at construction next to the shared
 * result flags.
 */
package com.solritor.lightbelt.light.event;

import com.solritor.lightbelt.light.controller.multi.MultiDiyModel;

public class EventMultiDiy extends CtrEvent {

    private MultiDiyModel multiDiyModel;

    public EventMultiDiy(boolean result, boolean isWrite, MultiDiyModel multiDiyModel) {
        super(result, isWrite);
        this.multiDiyModel = multiDiyModel;
    }
}

/*
 * Command result event for one automatic timer entry, carrying its position, the timer details and
 * whether it is on; the constructor's isOpen argument is stored as enable.
 */
package com.solritor.lightbelt.light.event;

import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;

public class EventAutoTime extends CtrEvent {
    public int position;
    public AutoTimeInfo autoTimeInfo;
    public boolean enable = false;

    public EventAutoTime(boolean result, boolean isWrite ,int position, AutoTimeInfo autoTimeInfo, boolean isOpen) {
        super(result, isWrite);
        this.position = position;
        this.autoTimeInfo = autoTimeInfo;
        this.enable = isOpen;
    }
}

/*
 * Command result event that carries the delayed-close timer settings alongside the shared result
 * and write flags.
 */
package com.solritor.lightbelt.light.event;

import com.solritor.lightbelt.light.controller.time.DelayTimeInfo;

public class EventDelayClose extends CtrEvent {

    public DelayTimeInfo delayTimeInfo;

    public EventDelayClose(boolean result, boolean isWrite, DelayTimeInfo delayTimeInfo) {
        super(result, isWrite);
        this.delayTimeInfo = delayTimeInfo;
    }
}

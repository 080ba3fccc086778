/*
 * Keeps the last chosen timer setting in memory for the whole process: either one delay setting or
 * a start and end pair of auto times. Each setter switches delayMode to match what it stores but
 * does not clear the other mode's values. isTimeInfoMissing checks only the fields that belong to
 * the current mode.
 */
package com.solritor.lightbelt.util;

import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;
import com.solritor.lightbelt.light.controller.time.DelayTimeInfo;

public final class MemoryUtil {
    private DelayTimeInfo delayTimeInfo;
    private AutoTimeInfo autoTimeInfoStart;
    private AutoTimeInfo autoTimeInfoEnd;

    /**
     * This is false until setDelayTimeInfo is called, so a fresh store counts as auto mode and
     * isTimeInfoMissing reports true.
     */
    private boolean delayMode;

    private MemoryUtil() {
    }

    private static class Builder {
        static MemoryUtil instance = new MemoryUtil();
    }

    public static MemoryUtil getInstance() {
        return Builder.instance;
    }

    public void setDelayTimeInfo(DelayTimeInfo info) {
        this.delayMode = true;
        this.delayTimeInfo = info;
    }

    public void setAutoTimeInfo(AutoTimeInfo startInfo, AutoTimeInfo endInfo) {
        this.delayMode = false;
        this.autoTimeInfoStart = startInfo;
        this.autoTimeInfoEnd = endInfo;
    }

    /**
     * Copies info into both the stored start and end objects through updateFrom, skipping any that
     * is null. It changes neither delayMode nor which objects are stored.
     */
    public void applyAutoTimeInfo(AutoTimeInfo info){
        if (autoTimeInfoStart != null) {
            autoTimeInfoStart.updateFrom(info);
        }
        if (autoTimeInfoEnd != null) {
            autoTimeInfoEnd.updateFrom(info);
        }
    }

    public boolean isDelayMode() {
        return delayMode;
    }

    public boolean isTimeInfoMissing(){
        if (delayMode) {
            return delayTimeInfo == null;
        }
        return autoTimeInfoStart == null || autoTimeInfoEnd == null;
    }

    public DelayTimeInfo getDelayTimeInfo() {
        return delayTimeInfo;
    }

    public AutoTimeInfo getAutoTimeInfoStart() {
        return autoTimeInfoStart;
    }

    public AutoTimeInfo getAutoTimeInfoEnd() {
        return autoTimeInfoEnd;
    }
}

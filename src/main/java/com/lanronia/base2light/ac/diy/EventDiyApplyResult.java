/*
 * Reports how a DIY apply ended through the default EventBus, with each factory fixing the flags.
 * postResult sets manual along with the given success and code. postApplied sets success and
 * fromApply with manual false. postFailure sends success false, code -1 and neither flag.
 */
package com.lanronia.base2light.ac.diy;

import org.greenrobot.eventbus.EventBus;

public class EventDiyApplyResult {
    private boolean success;
    private int code;
    private boolean manual;
    private boolean fromApply;

    /**
     * fromApply stays false unless postApplied sets it.
     */
    private EventDiyApplyResult(boolean success, int code, boolean isManual) {
        this.success = success;
        this.code = code;
        this.manual = isManual;
    }

    public static void postResult(boolean success, int code) {
        EventBus.getDefault().post(new EventDiyApplyResult(success, code, true));
    }

    public static void postApplied(int code) {
        EventDiyApplyResult result = new EventDiyApplyResult(true, code, false);
        result.fromApply = true;
        EventBus.getDefault().post(result);
    }

    public static void postFailure() {
        EventBus.getDefault().post(new EventDiyApplyResult(false, -1, false));
    }

    public int getCode() {
        return this.code;
    }

    public boolean isFromApply() {
        return fromApply;
    }

    public boolean isManual() {
        return this.manual;
    }

    public boolean isSuccess() {
        return this.success;
    }
}

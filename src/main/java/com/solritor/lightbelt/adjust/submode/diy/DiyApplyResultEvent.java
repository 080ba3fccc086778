package com.solritor.lightbelt.adjust.submode.diy;

import org.greenrobot.eventbus.EventBus;

/**
 * Whether the light took the DIY effect that ApplyDiyEvent sent.
 */
public class DiyApplyResultEvent {
    public final boolean result;

    private DiyApplyResultEvent(boolean result) {
        this.result = result;
    }

    public static void sendDiyApplyResultEvent(boolean result) {
        EventBus.getDefault().post(new DiyApplyResultEvent(result));
    }
}

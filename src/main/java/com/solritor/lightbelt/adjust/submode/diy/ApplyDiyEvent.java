package com.solritor.lightbelt.adjust.submode.diy;

import org.greenrobot.eventbus.EventBus;

/**
 * A DIY effect to send to the open light; its read manager writes it and answers with
 * DiyApplyResultEvent.
 */
public class ApplyDiyEvent {
    public final DiyInfo diyinfo;

    private ApplyDiyEvent(DiyInfo diyinfo) {
        this.diyinfo = diyinfo;
    }

    public static void sendApplyDiyEvent(DiyInfo diyinfo) {
        EventBus.getDefault().post(new ApplyDiyEvent(diyinfo));
    }
}

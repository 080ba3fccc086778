/*
 * Signals on the default EventBus that feedback was submitted, and the private constructor leaves
 * post as the only way to create one.
 */
package com.lanronia.base2home.community.feedback;

import org.greenrobot.eventbus.EventBus;

/**
 * Apk反馈提交成功事件
 */
public class FeedbackCommitSucEvent {

    private FeedbackCommitSucEvent() {
    }

    public static void post() {
        EventBus.getDefault().post(new FeedbackCommitSucEvent());
    }
}

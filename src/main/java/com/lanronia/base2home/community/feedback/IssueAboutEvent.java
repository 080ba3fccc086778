/*
 * Signals on the default EventBus that IssueM's report state changed; IssueM.onMyIssueResponse
 * posts it.
 */
package com.lanronia.base2home.community.feedback;

import org.greenrobot.eventbus.EventBus;

/**
 * IssueM状态改变事件
 */
public class IssueAboutEvent {

    private IssueAboutEvent() {
    }

    public static void post() {
        EventBus.getDefault().post(new IssueAboutEvent());
    }
}

/*
 * EventBus event that carries a raw JSON string. send posts it on the default bus, and
 * PostReviewDialog receives it and forwards the JSON to its page.
 */
package com.lanronia.base2home.community.post;

import org.greenrobot.eventbus.EventBus;

public class EventSendMoreComment {
    String originJson;

    public EventSendMoreComment(String oringinJson) {
        this.originJson = oringinJson;
    }

    public static void send(String oringinJson) {
        EventBus.getDefault().post(new EventSendMoreComment(oringinJson));
    }
}

package com.lanronia.tool.barbecue.event;

import org.greenrobot.eventbus.EventBus;

public class EventUpdateHistory {

    /**
     * Posts a new, empty instance to EventBus.getDefault().post on each call.
     */
    public static void sendUpdateHistoryEvent() {
        EventUpdateHistory updateHistory=new EventUpdateHistory();
        EventBus.getDefault().post(updateHistory);
    }
}

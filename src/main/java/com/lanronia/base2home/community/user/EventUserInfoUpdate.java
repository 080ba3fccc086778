package com.lanronia.base2home.community.user;

import org.greenrobot.eventbus.EventBus;

/**
 * The user's info changed: fetched (notify false) or after an edit the user made (notify true).
 */
public class EventUserInfoUpdate {
    private UserInfo userInfo;
    private boolean notify;

    private EventUserInfoUpdate() {
    }

    static void post(UserInfo userInfo, boolean notify) {
        EventUserInfoUpdate event = new EventUserInfoUpdate();
        event.userInfo = userInfo;
        event.notify = notify;
        EventBus.getDefault().post(event);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isNotify() {
        return notify;
    }
}

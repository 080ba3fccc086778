/*
 * Posts a request to apply a DIY value on the default greenrobot EventBus; the private constructor
 * means instances come only from postApply, which fills both fields.
 */
package com.lanronia.base2light.ac.diy.v3;

import com.lanronia.base2light.ac.diy.v2.DiyValue;

import org.greenrobot.eventbus.EventBus;

public class EventApplyDiy {

    public DiyValue diyValue;
    public boolean fromUser;

    private EventApplyDiy() {
    }

    public static void postApply(boolean fromUser, DiyValue diyValue) {
        EventApplyDiy eventApplyDiy = new EventApplyDiy();
        eventApplyDiy.diyValue = diyValue;
        eventApplyDiy.fromUser = fromUser;
        EventBus.getDefault().post(eventApplyDiy);
    }
}

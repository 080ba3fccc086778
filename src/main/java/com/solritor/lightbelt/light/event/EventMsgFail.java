/*
 * Carries the controller whose message was being sent, so subscribers can tell which command it
 * was; only the static sender creates instances, posting them to the default EventBus.
 */
package com.solritor.lightbelt.light.event;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.light.controller.IController;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送蓝牙消息失败的事件
 */
@KeepNoProguard
public class EventMsgFail {

    public IController iController;

    private EventMsgFail(IController iController) {
        this.iController = iController;
    }

    public static void sendMsgFailEvent(IController iController) {
        EventBus.getDefault().post(new EventMsgFail(iController));
    }

}

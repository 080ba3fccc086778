/*
 * Tells subscribers through the default EventBus whether broadcast listening work exists, by
 * mapping the boolean given to sendTrigger onto an open or close TriggerType.
 */
package com.lanronia.ble.event;

import org.greenrobot.eventbus.EventBus;

/**
 * ble广播监听更新触发
 */
public class EventBleBroadcastListenerTrigger {
    private TriggerType triggerType;

    private EventBleBroadcastListenerTrigger(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    /**
     *
     * @param isOpen true:有广播监听任务; false:没有广播监听任务
     */
    public static void sendTrigger(boolean isOpen) {
        // true maps to open, false to close.
        EventBus.getDefault().post(new EventBleBroadcastListenerTrigger(isOpen?TriggerType.open:TriggerType.close));
    }

    public TriggerType getTriggerType() {
        return triggerType;
    }

    public enum TriggerType{
        open, close
    }
}

/*
 * EventBus event that PriorityManager posts when a config takes the audio slot. Subscribers call
 * shouldReplace to compare their own config with the posted one.
 */
package com.lanronia.base2home.alarm;

import org.greenrobot.eventbus.EventBus;

public class EventPriorityChange {
    private AlarmConfig config;

    private EventPriorityChange(AlarmConfig config) {
        this.config = config;
    }

    public static void post(AlarmConfig config) {
        EventBus.getDefault().post(new EventPriorityChange(config));
    }

    public boolean shouldReplace(AlarmConfig config) {
        // A null config gives true, and the same key with the same priority gives false. Otherwise
        // the result is true unless the posted priority is lower. For example, posted max against
        // normal gives true, and posted normal against mid gives false.
        if (null == config) return true;
        if (this.config.getKey().equals(config.getKey()) &&
                this.config.getPriority().equals(config.getPriority())) {
            return false;
        } else {
            return !(this.config.getPriority().getPriority() < config.getPriority().getPriority());
        }
    }
}

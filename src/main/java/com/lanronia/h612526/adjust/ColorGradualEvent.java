/*
 * Carries a single int over the default EventBus; post is the only way to create one, and
 * subscribers read the number back with getValue.
 */
package com.lanronia.h612526.adjust;

import org.greenrobot.eventbus.EventBus;

class ColorGradualEvent {
    private int value;

    private ColorGradualEvent(int value) {
        this.value = value;
    }

    static void post(int value) {
        EventBus.getDefault().post(new ColorGradualEvent(value));
    }

    int getValue() {
        return value;
    }
}

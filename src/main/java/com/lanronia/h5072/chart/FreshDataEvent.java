/*
 * Empty EventBus event that can only be created and posted through post.
 */
package com.lanronia.h5072.chart;

import org.greenrobot.eventbus.EventBus;

class FreshDataEvent {
    private FreshDataEvent() {

    }

    static void post() {
        EventBus.getDefault().post(new FreshDataEvent());
    }
}

/*
 * A bus event posted after a successful firmware update. The private constructor leaves post() as
 * the only way to create one.
 */
package com.lanronia.h5072.update;

import org.greenrobot.eventbus.EventBus;

public class UpdateSucEvent {
    private UpdateSucEvent() {
    }

    public static void post() {
        EventBus.getDefault().post(new UpdateSucEvent());
    }
}

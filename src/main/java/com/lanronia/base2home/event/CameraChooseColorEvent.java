/*
 * Carries a chosen colour int on the default EventBus; instances exist only through post.
 */
package com.lanronia.base2home.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 相机选中颜色
 */
public class CameraChooseColorEvent {
    public int color;

    private CameraChooseColorEvent(int color) {
        this.color = color;
    }

    public static void post(int color) {
        EventBus.getDefault().post(new CameraChooseColorEvent(color));
    }
}

/*
 * An EventBus message carrying the soft keyboard's height and offset. Only post, in this package,
 * creates one, and visible is true exactly when height is positive.
 */
package com.lanronia.base2home.util;

import org.greenrobot.eventbus.EventBus;

public class ImeHEvent {
    private int height;
    private int offset;
    private boolean visible;

    private ImeHEvent(int height) {
        this.height = height;
        visible = height > 0;
    }

    static void post(int height, int offset) {
        ImeHEvent event = new ImeHEvent(height);
        event.offset = offset;
        EventBus.getDefault().post(event);
    }

    public int getHeight() {
        return height;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isVisible() {
        return visible;
    }
}

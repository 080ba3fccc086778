/*
 * Immutable EventBus message with three TV state flags from a heartbeat; it is built only through
 * post, which creates it and posts it on the default bus.
 */
package com.lanronia.pact_tvlightv3.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventTvHeart extends AbsControllerEvent {

    private boolean tvOn;

    public boolean getTvOn() {
        return tvOn;
    }

    private boolean tvFlag;

    public boolean getTvFlag() {
        return tvFlag;
    }

    private boolean tvMode;

    public boolean getTvMode() {
        return tvMode;
    }

    private EventTvHeart(boolean tvOn, boolean tvFlag, boolean tvMode, byte type, byte proType) {
        // Always marked as carrying data and as not a write, with false for the last base
        // argument.
        super(true, false, type, proType, false);
        this.tvOn = tvOn;
        this.tvFlag = tvFlag;
        this.tvMode = tvMode;
    }

    public static void post(boolean tvOn, boolean tvFlag, boolean tvMode, byte type, byte proType) {
        EventBus.getDefault().post(new EventTvHeart(tvOn, tvFlag, tvMode, type, proType));
    }
}

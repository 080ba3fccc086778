/*
 * Wraps a SubMode in an event and posts it on the default EventBus; the constructor is private, so
 * sendModeEvent is the only way to create one, and subscribers read the value with getSubMode.
 */
package com.solritor.lightbelt.adjust.fuc.mode;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class ModeEvent {
    private SubMode subMode;

    private ModeEvent(SubMode subMode) {
        this.subMode = subMode;
    }

    public static void sendModeEvent(SubMode onOffMode) {
        EventBus.getDefault().post(new ModeEvent(onOffMode));
    }

    public SubMode getSubMode() {
        return subMode;
    }
}

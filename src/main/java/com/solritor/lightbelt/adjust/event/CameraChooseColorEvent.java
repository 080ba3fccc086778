/*
 * Carries one int color to EventBus subscribers. The constructor is private, so instances come
 * only from the static sender, which posts each one at once.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class CameraChooseColorEvent {

    public int color;
    private CameraChooseColorEvent(int color){
        this.color = color;
    }
    public static void sendCameraChooseColorEvent(int color){
        EventBus.getDefault().post(new CameraChooseColorEvent(color));
    }
}

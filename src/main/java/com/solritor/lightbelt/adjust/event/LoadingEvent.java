/*
 * Posts a boolean, isFlag, on the default EventBus through updateLoading. This is the only path to
 * an instance, because the constructor is private.
 */
package com.solritor.lightbelt.adjust.event;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class LoadingEvent {

    public boolean isFlag;
    private LoadingEvent(boolean isFlag){
        this.isFlag = isFlag;
    }

    public static void updateLoading(boolean isFlag){
        EventBus.getDefault().post(new LoadingEvent(isFlag));
    }
}

/*
 * Empty EventBus message that asks subscribers to refresh the DIY groups; only post() creates it.
 */
package com.lanronia.base2light.ac.diy.v3;

import org.greenrobot.eventbus.EventBus;

/**
 *Desc  通知刷新DIY分组
 */
public class Event2AcDiyGroup {
    private Event2AcDiyGroup(){

    }
    public static void post(){
        EventBus.getDefault().post(new Event2AcDiyGroup());
    }
}

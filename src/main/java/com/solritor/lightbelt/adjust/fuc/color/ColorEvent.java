/*
 * Posts a selected color on the default EventBus. Only sendColorEvent creates one.
 */
package com.solritor.lightbelt.adjust.fuc.color;

import org.greenrobot.eventbus.EventBus;

public class ColorEvent
{
    private int color;
    private ColorEvent(int color){
        this.color = color;
    }
    public static void sendColorEvent(int color){
        EventBus.getDefault().post(new ColorEvent(color));
    }

    public int getColor()
    {
        return color;
    }
}
